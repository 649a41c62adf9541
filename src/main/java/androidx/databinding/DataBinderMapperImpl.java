// Stands in for the class the Android build's data-binding compiler generates: DataBindingUtil
// loads it by name and asks it for the binding of each data-binding layout.
package androidx.databinding;

import android.view.View;

import com.bloopbytes.estonia.R;

import unnamed.ItemFormSearchBinding;
import unnamed.ItemHeaderCloudFavoriteBinding;
import unnamed.ItemHeaderFeatureBinding;
import unnamed.ItemHeaderLibraryBinding;
import unnamed.ItemHeaderRadioTitleBinding;
import unnamed.ItemHeaderSearchBinding;
import unnamed.ItemSettingBinding;
import unnamed.PodcastHeaderBinding;

/**
 * Maps a layout resource id to a new binding for that layout by testing it against eight layout
 * ids in turn and wrapping the given root view in the matching binding class. Any other id gives
 * null. The multi-view overload, the tag lookup and the BR-id naming return null or zero, so a
 * binding is only ever produced for a single-root layout from that list.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The component argument is not read; each branch builds its binding from the view alone.
        // For example, a view inflated from item_setting comes back wrapped in an
        // ItemSettingBinding.
        if (layoutId == R.layout.item_header_detail_podcast) {
            return new PodcastHeaderBinding(view);
        } else if (layoutId == R.layout.item_header_cloud_favorite) {
            return new ItemHeaderCloudFavoriteBinding(view);
        } else if (layoutId == R.layout.item_form_search) {
            return new ItemFormSearchBinding(view);
        } else if (layoutId == R.layout.item_header_feature) {
            return new ItemHeaderFeatureBinding(view);
        } else if (layoutId == R.layout.item_header_radio_title) {
            return new ItemHeaderRadioTitleBinding(view);
        } else if (layoutId == R.layout.item_header_library) {
            return new ItemHeaderLibraryBinding(view);
        } else if (layoutId == R.layout.item_header_search) {
            return new ItemHeaderSearchBinding(view);
        } else if (layoutId == R.layout.item_setting) {
            return new ItemSettingBinding(view);
        }
        // Null tells the caller that this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Zero is returned for every tag, so no tag resolves to a layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
