/*
 * Declares an empty class with no fields or methods.
 */
package taltetra.backup247.view.feedback;

public class FeedbackManager {
}
