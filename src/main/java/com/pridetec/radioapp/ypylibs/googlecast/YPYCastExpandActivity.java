package com.pridetec.radioapp.ypylibs.googlecast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The Cast framework's expanded controller, opened from its notification and mini controller.
 * <p>
 * Part of YPYLibs.
 */
public class YPYCastExpandActivity extends ExpandedControllerActivity {
}
