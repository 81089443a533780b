/*
 * A Robolectric test of LowestDiscountResponse.requestLowestDiscount against the "ok" folder of
 * the local billing server. The answer must be parsed into the discount id, the advice price and
 * the nested discount and promotion info, and the call must make exactly one POST.
 */
package cn.cmgame.billing.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.BillingServerRule;

@RunWith(RobolectricTestRunner.class)
public class LowestDiscountResponseTest {
	@Rule
	public BillingServerRule server = new BillingServerRule();

	@Test
	public void lowestDiscountReadsDiscountAndPromotion() throws Exception {
		server.serve("ok");
		LowestDiscountResponse.requestLowestDiscount("u1", "b1", "sp1", "c1", "GH_DEFAULT", "001",
				new LowestDiscountResponse.DiscountCallback() {
					@Override
					public void onSuccess(Object response) {
						server.outcomes.add(response);
					}

					@Override
					public void onFailure(String msg) {
						server.outcomes.add("failure: " + msg);
					}
				});
		LowestDiscountResponse response = (LowestDiscountResponse) server.next();
		assertEquals("d1", response.getDiscountId());
		assertEquals("1.60", response.getAdvicePrice());
		assertEquals("80", response.getDiscountInfo().getDiscount());
		assertEquals("pr1", response.getPromotionInfo().getPromotionId());
		assertTrue(response.getPromotionInfo().isDoubleDiscount());
		// serviceId and packageId go out as empty parameters after the passed arguments, in the
		// order shown.
		assertEquals(Arrays.asList("POST /egsb/discount/getLowestDiscountInfo"
				+ " uid=u1&ub=b1&spId=sp1&contentId=c1&channelId=GH_DEFAULT&consumeCode=001&serviceId=&packageId="),
				server.server.requests());
	}
}
