/*
 * Checks how PriceCorridorSetter computes the rewarded floor. The base is the last shown eCPM
 * stored for the current priority score, multiplied by a factor, and scaled by 0.8 for each full
 * step of consecutive fails. When no shown eCPM is stored, the interstitial load eCPM times a
 * second factor is used instead, and zero clears the floor. Each test sets its own priority score,
 * so the eCPMs stored by the two tests do not collide.
 */
package ads.floor;

import static org.junit.Assert.assertEquals;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceCorridorSetterTest {

    /** Records what the floor callback was told: a price, or "cleared". */
    static class Floors implements PriceCallback {
        /**
         * Holds Double prices and the "cleared" string, in call order.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onFloorPrice(double which, double price) {
            got.add(price);
        }

        @Override
        public void onFloorCleared() {
            got.add("cleared");
        }
    }

    @Test
    public void rewardFloorIsLastShownEcpmTimesFactorScaledPerFailStreak() {
        ConfigManager.getInstance().setPriorityScore(7);
        // Stored under "7", the same value as the priority score set above, which is the key this
        // lookup reads.
        AdConfigStore.setRewardLastEcpm("7", 2.0);
        Floors floors = new Floors();

        // 2.0 x 0.9; four fails at a step of two give 0.8^2.
        PriceCorridorSetter.setRewardPriceCorridors("unit", "scope_a", 4, 2, 0.5, 0.9, floors);
        // One fail is below the step, so the floor stays unscaled.
        PriceCorridorSetter.setRewardPriceCorridors("unit", "scope_a", 1, 2, 0.5, 0.9, floors);

        assertEquals(2, floors.got.size());
        // 2.0 x 0.9 = 1.8, and four fails at a step of two scale it twice: 1.8 x 0.64 = 1.152.
        assertEquals(1.152, (double) floors.got.get(0), 1e-9);
        assertEquals(1.8, (double) floors.got.get(1), 1e-9);
    }

    @Test
    public void withoutAShownEcpmTheLoadEcpmIsUsedAndNoneClearsTheFloor() {
        // Score 8 has no shown eCPM stored, so the load eCPM path is taken.
        ConfigManager.getInstance().setPriorityScore(8);
        Floors floors = new Floors();

        ConfigManager.getInstance().setInterEcpmMin(0);
        PriceCorridorSetter.setRewardPriceCorridors("unit", "scope_b", 0, 2, 0.5, 0.9, floors);
        ConfigManager.getInstance().setInterEcpmMin(3.0);
        PriceCorridorSetter.setRewardPriceCorridors("unit", "scope_b", 0, 2, 0.5, 0.9, floors);

        assertEquals("cleared", floors.got.get(0));
        // 3.0 x 0.5 = 1.5; the 0.5 factor applies to the load eCPM, and 0.9 is not used on this
        // path.
        assertEquals(1.5, (double) floors.got.get(1), 1e-9);
    }
}
