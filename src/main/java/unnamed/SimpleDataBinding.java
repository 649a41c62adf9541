/*
 * Lets a hand-written binding hold a root view as a ViewDataBinding with no variables or observed
 * fields: every hook does nothing, and setVariable returns false for any id.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleDataBinding extends ViewDataBinding {

    protected SimpleDataBinding(View root) {
        super((Object) null, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
