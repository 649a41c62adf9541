package unnamed;

/**
 * Marks the app's Application class.
 */
public interface ApplicationContract {
}
