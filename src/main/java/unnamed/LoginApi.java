package unnamed;

import android.content.Context;

import com.pridetec.radioapp.model.UserModel;

public class LoginApi {

    /**
     * Registers the user with the app's server, or finds them; the answer carries the UserModel.
     */
    public static NetworkTask createLoginRequest(Context context, String email, String userId, String imageUrl, String name) {
        // Nothing is sent until the task runs. The fields are passed as name and value pairs.
        return () -> RadioRepository.post(context, "api/login", UserModel::new, "email", email, "user_id", userId,
                "avatar", imageUrl, "name", name);
    }
}
