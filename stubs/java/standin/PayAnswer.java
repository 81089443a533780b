/*
 * Shared by the billing SDK stand-ins in stubs/: whether the player pays for a billing point.
 * The stand-ins answer UNPAID; only test code may put a paying answer in their place.
 */
package standin;

public interface PayAnswer {
	PayAnswer UNPAID = billingPoint -> false;

	boolean isPaid(String billingPoint);
}
