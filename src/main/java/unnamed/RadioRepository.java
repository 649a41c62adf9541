/*
 * Fetches the app's lists with blocking GET or form POST requests and keeps the user's own radios
 * in a local SQLite table. Each static call builds a path; request prefixes it with the url_server
 * string, download fetches the body, and parse turns status, msg, title, type and the data array
 * into a ResultModel, with a JsonParser building one model per data element. Any failure along
 * that path yields null, while a successful answer without data yields an empty list. Table
 * methods share the one SQLiteOpenHelper of the single instance.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.GenreModel;
import com.pridetec.radioapp.model.PodCastModel;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.model.TopRadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's data: lists from the app's server (static, blocking: call them off the main thread) and
 * the user's own radios in a table on the device.
 */
public class RadioRepository {

    public interface JsonParser<T> {
        T parse(JSONObject object) throws JSONException;
    }

    private static RadioRepository instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private RadioRepository(Context context) {
        this.context = context;
        // Version 1 database with one table; AUTOINCREMENT ids only grow, so deleted ids are not
        // reused.
        helper = new SQLiteOpenHelper(context, "my_radios.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE radios (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, link TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Rebuilds the instance when called with a different application context, so the helper always
     * belongs to the current application.
     */
    public static synchronized RadioRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RadioRepository(context.getApplicationContext());
        }
        return instance;
    }

    public ResultModel<RadioModel> loadRadios(Context context) {
        ArrayList<RadioModel> radios = new ArrayList<>();
        // Ordering by id gives insertion order; an empty table still gives an empty list with
        // status 200.
        try (Cursor cursor = helper.getReadableDatabase().query("radios", new String[]{"id", "name", "link"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The link column fills both the third and the fourth constructor arguments, and
                // every stored radio is marked live.
                RadioModel radio = new RadioModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(2), null);
                radio.setLive(true);
                radios.add(radio);
            }
        }
        ResultModel<RadioModel> result = new ResultModel<>(HttpURLConnection.HTTP_OK);
        result.setListModels(radios);
        return result;
    }

    /**
     * Adds the radio when it has no id yet, else updates its name and link.
     */
    public void saveRadio(RadioModel radio) {
        ContentValues values = new ContentValues();
        values.put("name", radio.getTitle());
        values.put("link", radio.getLink());
        // An id of 0 or less counts as not stored. Updating an id that has no row changes nothing,
        // and the new id from insert is not written back into radio.
        if (radio.getId() > 0) {
            helper.getWritableDatabase().update("radios", values, "id = ?", new String[]{String.valueOf(radio.getId())});
        } else {
            helper.getWritableDatabase().insert("radios", null, values);
        }
    }

    public void deleteRadio(long id) {
        helper.getWritableDatabase().delete("radios", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * A page of radios of one kind: a section type (featured, popular, newest), live, editor,
     * genre:&lt;id&gt;, country:&lt;id&gt;, search:&lt;keyword&gt; or cloud:&lt;user id&gt;.
     */
    public static ResultModel<RadioModel> getTopRadios(Context context, String type, int offset, int limit) {
        // type is URL-encoded because kinds such as search: carry a free keyword; offset and limit
        // are sent as given.
        return get(context, "api/radios?kind=" + NetworkUtils.encode(type) + "&offset=" + offset + "&limit=" + limit, RadioModel::fromJson);
    }

    public static ResultModel<TopRadioModel> getTopRadioSections(Context context, int count) {
        // Each data element must hold featured, popular and newest objects, each in the same shape
        // that parse reads; a missing one throws JSONException, which request turns into null.
        return get(context, "api/sections?limit=" + count, o -> new TopRadioModel(parse(o.getJSONObject("featured"), RadioModel::fromJson),
                parse(o.getJSONObject("popular"), RadioModel::fromJson), parse(o.getJSONObject("newest"), RadioModel::fromJson)));
    }

    public static ResultModel<PodCastModel> getPodcasts(Context context, int offset, int limit, boolean isTop, String query) {
        // When isTop is true, the query is ignored and no q parameter is sent.
        return get(context, "api/podcasts?offset=" + offset + "&limit=" + limit + (isTop ? "" : "&q=" + NetworkUtils.encode(query)), PodCastModel::new);
    }

    public static ResultModel<GenreModel> getGenres(Context context) {
        return get(context, "api/genres", GenreModel::new);
    }

    public static ResultModel<GenreModel> getCountries(Context context, boolean restOfWorld) {
        return get(context, "api/countries?world=" + (restOfWorld ? 1 : 0), GenreModel::new);
    }

    private static <T> ResultModel<T> get(Context context, String path, JsonParser<T> parser) {
        return request(context, path, null, parser);
    }

    /**
     * Posts the form fields given as name, value pairs.
     */
    static <T> ResultModel<T> post(Context context, String path, JsonParser<T> parser, String... fields) {
        StringBuilder body = new StringBuilder();
        // Names sit at even indexes and values at the odd ones that follow, so the length must be
        // even. Names go unencoded and a null value becomes empty: ("a", "1", "b", null) gives
        // a=1&b=.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(NetworkUtils.encode(fields[i + 1] == null ? "" : fields[i + 1]));
        }
        return request(context, path, body.toString(), parser);
    }

    private static <T> ResultModel<T> request(Context context, String path, String form, JsonParser<T> parser) {
        try {
            // path has no leading slash, so url_server must end with one.
            String json = download(context.getString(R.string.url_server) + path, form);
            // Exceptions from the network, the JSON or the parser are printed and give null, the
            // same as a non-200 answer, so callers must treat null as failure.
            return json == null ? null : parse(new JSONObject(json), parser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static <T> ResultModel<T> parse(JSONObject object, JsonParser<T> parser) throws JSONException {
        // Missing keys default to status 0 and empty strings; a missing data array or a null
        // parser leaves the list empty.
        ResultModel<T> result = new ResultModel<>(object.optInt("status"), object.optString("msg"));
        result.setTitleAndType(object.optString("title"), object.optString("type"));
        ArrayList<T> list = new ArrayList<>();
        JSONArray data = object.optJSONArray("data");
        for (int i = 0; parser != null && data != null && i < data.length(); i++) {
            list.add(parser.parse(data.getJSONObject(i)));
        }
        result.setListModels(list);
        return result;
    }

    /**
     * The body of a GET, or of a form POST when form is not null; null unless the answer is 200.
     */
    static String download(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and twenty to read; a timeout throws, and request turns that into
        // null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (form != null) {
                // Enabling output makes HttpURLConnection send a POST; the form goes out as UTF-8
                // bytes.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any other code, redirects and 201 included, returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DownloadsLoader.copy(connection.getInputStream(), out);
            return out.toString("UTF-8");
        } finally {
            // Disconnect runs on every path, including the early null return and exceptions.
            connection.disconnect();
        }
    }
}
