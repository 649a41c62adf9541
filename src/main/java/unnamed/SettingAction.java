package unnamed;

/**
 * What a settings row does when tapped.
 */
public interface SettingAction {
    /**
     * Runs each time the row is tapped; the action takes no arguments.
     */
    void perform();
}
