/*
 * Declares an empty class with no fields or methods.
 */
package taltetra.backup247.view.promotioncode;

public class PromotionManager {
}
