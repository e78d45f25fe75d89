package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

// Members used here but declared in other parts of this class:
//   public static boolean isBx5701WithExtra()
//   public static boolean canPreloadOnLowMemory()
//   public static boolean isRvExtraBx6601Enabled()
public class AbTestFlags {
  // True when either of the first two checks holds; otherwise true only when the current
  // A/B test group is one of the groups below and canPreloadOnLowMemory() holds.
  public static boolean isAbTestBlocked() {
    // When either check holds, the method returns true before the A/B test group list or
    // canPreloadOnLowMemory() is consulted, so these two cases count as blocked whatever the
    // memory state. The || short-circuits, so isRvExtraBx6601Enabled() runs only when
    // isBx5701WithExtra() is false. Swapping the two checks keeps the result but changes which one
    // is evaluated.
    if (isBx5701WithExtra() || isRvExtraBx6601Enabled()) {
      boolean adEnabled = AdFlags.adEnabled;
      return true;
    }

    // The parentheses around the group list are required. && binds tighter than ||, so without
    // them only the last entry would be combined with canPreloadOnLowMemory(), and every other
    // matching group would return true with no memory check. New groups must therefore go inside
    // the parentheses to stay under the same condition. The left operand short-circuits: matching
    // stops at the first entry that matches, and canPreloadOnLowMemory() is called only after some
    // entry has matched. Entry order changes how many comparisons run, not the result. A group
    // that matches no entry gives false without calling canPreloadOnLowMemory(). For example, a
    // group of "bx6705" gives whatever canPreloadOnLowMemory() returns, and a group outside the
    // list gives false.
    return
        (StringUtils.matches(AppActivity.abtest, "bx5202useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5202other") ||
        StringUtils.matches(AppActivity.abtest, "bx6723") ||
        StringUtils.matches(AppActivity.abtest, "bx6725") ||
        StringUtils.matches(AppActivity.abtest, "bx6702") ||
        StringUtils.matches(AppActivity.abtest, "bx6722") ||
        StringUtils.matches(AppActivity.abtest, "bx6606lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6605lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6602lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6604lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6608lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6507") ||
        StringUtils.matches(AppActivity.abtest, "bx6425") ||
        StringUtils.matches(AppActivity.abtest, "bx6601") ||
        StringUtils.matches(AppActivity.abtest, "bx5203useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5203other") ||
        StringUtils.matches(AppActivity.abtest, "bx5205useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5205other") ||
        StringUtils.matches(AppActivity.abtest, "bx5209useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5209other") ||
        StringUtils.matches(AppActivity.abtest, "bx203102") ||
        StringUtils.matches(AppActivity.abtest, "bx203103") ||
        StringUtils.matches(AppActivity.abtest, "bx203504") ||
        StringUtils.matches(AppActivity.abtest, "bx6306phmxbr") ||
        StringUtils.matches(AppActivity.abtest, "bx203104c15") ||
        StringUtils.matches(AppActivity.abtest, "bx203104other") ||
        StringUtils.matches(AppActivity.abtest, "bx203202in") ||
        StringUtils.matches(AppActivity.abtest, "bx5302useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5302other") ||
        StringUtils.matches(AppActivity.abtest, "bx5304useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5304other") ||
        StringUtils.matches(AppActivity.abtest, "bx5315useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5315other") ||
        StringUtils.matches(AppActivity.abtest, "bx5305useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5305other") ||
        StringUtils.matches(AppActivity.abtest, "bx5422useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5422other") ||
        StringUtils.matches(AppActivity.abtest, "bx5423useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5423other") ||
        StringUtils.matches(AppActivity.abtest, "bx5523") ||
        StringUtils.matches(AppActivity.abtest, "bx5524") ||
        StringUtils.matches(AppActivity.abtest, "bx5308useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5308other") ||
        StringUtils.matches(AppActivity.abtest, "bx5306useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5306other") ||
        StringUtils.matches(AppActivity.abtest, "bx5401") ||
        StringUtils.matches(AppActivity.abtest, "bx5505") ||
        StringUtils.matches(AppActivity.abtest, "bx5408") ||
        StringUtils.matches(AppActivity.abtest, "bx5402") ||
        StringUtils.matches(AppActivity.abtest, "bx5403") ||
        StringUtils.matches(AppActivity.abtest, "bx5405") ||
        StringUtils.matches(AppActivity.abtest, "bx5425") ||
        StringUtils.matches(AppActivity.abtest, "bx5424") ||
        StringUtils.matches(AppActivity.abtest, "bx5425") ||
        StringUtils.matches(AppActivity.abtest, "bx5426") ||
        StringUtils.matches(AppActivity.abtest, "bx5501jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5501other") ||
        StringUtils.matches(AppActivity.abtest, "bx5401_5502") ||
        StringUtils.matches(AppActivity.abtest, "bx5401_5525") ||
        StringUtils.matches(AppActivity.abtest, "bx5502jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5525jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5502other") ||
        StringUtils.matches(AppActivity.abtest, "bx5525other") ||
        StringUtils.matches(AppActivity.abtest, "bx5503") ||
        StringUtils.matches(AppActivity.abtest, "bx5504") ||
        StringUtils.matches(AppActivity.abtest, "bx5506useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5506jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5506other") ||
        StringUtils.matches(AppActivity.abtest, "bx5508") ||
        StringUtils.matches(AppActivity.abtest, "bx5522useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5522jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5522other") ||
        StringUtils.matches(AppActivity.abtest, "bx5529") ||
        StringUtils.matches(AppActivity.abtest, "bx5526") ||
        StringUtils.matches(AppActivity.abtest, "bx5527") ||
        StringUtils.matches(AppActivity.abtest, "bx5528") ||
        StringUtils.matches(AppActivity.abtest, "bx203502") ||
        StringUtils.matches(AppActivity.abtest, "bx203503") ||
        StringUtils.matches(AppActivity.abtest, "bx203505") ||
        StringUtils.matches(AppActivity.abtest, "bx203702") ||
        StringUtils.matches(AppActivity.abtest, "bx203703") ||
        StringUtils.matches(AppActivity.abtest, "bx203704") ||
        StringUtils.matches(AppActivity.abtest, "bx5701us") ||
        StringUtils.matches(AppActivity.abtest, "bx5701eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5701jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5701other") ||
        StringUtils.matches(AppActivity.abtest, "bx5704") ||
        StringUtils.matches(AppActivity.abtest, "bx5705") ||
        StringUtils.matches(AppActivity.abtest, "bx5702") ||
        StringUtils.matches(AppActivity.abtest, "bx5703") ||
        StringUtils.matches(AppActivity.abtest, "bx5602us") ||
        StringUtils.matches(AppActivity.abtest, "bx5602eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5602jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5602other") ||
        StringUtils.matches(AppActivity.abtest, "bx5603us") ||
        StringUtils.matches(AppActivity.abtest, "bx5603eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5603jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5603other") ||
        StringUtils.matches(AppActivity.abtest, "bx5604us") ||
        StringUtils.matches(AppActivity.abtest, "bx5604eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5604jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5604other") ||
        StringUtils.matches(AppActivity.abtest, "bx5905t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5903t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5622us") ||
        StringUtils.matches(AppActivity.abtest, "bx5622eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5622jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5622other") ||
        StringUtils.matches(AppActivity.abtest, "bx5623us") ||
        StringUtils.matches(AppActivity.abtest, "bx5623eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5623jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5623other") ||
        StringUtils.matches(AppActivity.abtest, "bx5722") ||
        StringUtils.matches(AppActivity.abtest, "bx5723") ||
        StringUtils.matches(AppActivity.abtest, "bx5724") ||
        StringUtils.matches(AppActivity.abtest, "bx5725") ||
        StringUtils.matches(AppActivity.abtest, "bx203802") ||
        StringUtils.matches(AppActivity.abtest, "bx203804") ||
        StringUtils.matches(AppActivity.abtest, "bx203805") ||
        StringUtils.matches(AppActivity.abtest, "bx203806") ||
        StringUtils.matches(AppActivity.abtest, "bx203803") ||
        StringUtils.matches(AppActivity.abtest, "bx203805_203806") ||
        StringUtils.matches(AppActivity.abtest, "bx203902") ||
        StringUtils.matches(AppActivity.abtest, "bx203903") ||
        StringUtils.matches(AppActivity.abtest, "bx203904") ||
        StringUtils.matches(AppActivity.abtest, "bx203906") ||
        StringUtils.matches(AppActivity.abtest, "bx203907") ||
        StringUtils.matches(AppActivity.abtest, "bx203903_203904") ||
        StringUtils.matches(AppActivity.abtest, "bx204002") ||
        StringUtils.matches(AppActivity.abtest, "bx204003") ||
        StringUtils.matches(AppActivity.abtest, "bx204104") ||
        StringUtils.matches(AppActivity.abtest, "bx6001other") ||
        StringUtils.matches(AppActivity.abtest, "bx6010us") ||
        StringUtils.matches(AppActivity.abtest, "bx6010eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6010jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6010other") ||
        StringUtils.matches(AppActivity.abtest, "bx6002uejkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6003uejkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6002other") ||
        StringUtils.matches(AppActivity.abtest, "bx6003other") ||
        StringUtils.matches(AppActivity.abtest, "bx6005us") ||
        StringUtils.matches(AppActivity.abtest, "bx6005eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6005jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6005other") ||
        StringUtils.matches(AppActivity.abtest, "bx6008us") ||
        StringUtils.matches(AppActivity.abtest, "bx6008eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6008jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6008other") ||
        StringUtils.matches(AppActivity.abtest, "bx6004us") ||
        StringUtils.matches(AppActivity.abtest, "bx6004eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6004jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6004other") ||
        StringUtils.matches(AppActivity.abtest, "bx6006") ||
        StringUtils.matches(AppActivity.abtest, "bx6006other") ||
        StringUtils.matches(AppActivity.abtest, "bx6007") ||
        StringUtils.matches(AppActivity.abtest, "bx6007other") ||
        StringUtils.matches(AppActivity.abtest, "bx6009net") ||
        StringUtils.matches(AppActivity.abtest, "bx6024us") ||
        StringUtils.matches(AppActivity.abtest, "bx6024eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6024jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6024other") ||
        StringUtils.matches(AppActivity.abtest, "bx6025") ||
        StringUtils.matches(AppActivity.abtest, "bx6026") ||
        StringUtils.matches(AppActivity.abtest, "bx6022other") ||
        StringUtils.matches(AppActivity.abtest, "bx6023other") ||
        StringUtils.matches(AppActivity.abtest, "bx6022") ||
        StringUtils.matches(AppActivity.abtest, "bx6023") ||
        StringUtils.matches(AppActivity.abtest, "bx6027us") ||
        StringUtils.matches(AppActivity.abtest, "bx6027eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6027jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6027other") ||
        StringUtils.matches(AppActivity.abtest, "bx6101us") ||
        StringUtils.matches(AppActivity.abtest, "bx6101other") ||
        StringUtils.matches(AppActivity.abtest, "bx6306ru") ||
        StringUtils.matches(AppActivity.abtest, "bx6101jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6102us") ||
        StringUtils.matches(AppActivity.abtest, "bx6102other") ||
        StringUtils.matches(AppActivity.abtest, "bx6105us") ||
        StringUtils.matches(AppActivity.abtest, "bx6105other") ||
        StringUtils.matches(AppActivity.abtest, "bx6128other") ||
        StringUtils.matches(AppActivity.abtest, "bx6124us") ||
        StringUtils.matches(AppActivity.abtest, "bx6124eujkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6124other") ||
        StringUtils.matches(AppActivity.abtest, "bx6125us") ||
        StringUtils.matches(AppActivity.abtest, "bx6125eujkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6125other") ||
        StringUtils.matches(AppActivity.abtest, "bx6124lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6125lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6132us") ||
        StringUtils.matches(AppActivity.abtest, "bx6132eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6132jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6132other") ||
        StringUtils.matches(AppActivity.abtest, "bx6133us") ||
        StringUtils.matches(AppActivity.abtest, "bx6133eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6133jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6133other") ||
        StringUtils.matches(AppActivity.abtest, "bx5933t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5935t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5936t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5937t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5951t3f3") ||
        StringUtils.matches(AppActivity.abtest, "bx5981mx") ||
        StringUtils.matches(AppActivity.abtest, "bx5951br") ||
        StringUtils.matches(AppActivity.abtest, "bx5981br") ||
        StringUtils.matches(AppActivity.abtest, "bx5954t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5955t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6221eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6221jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6401jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6221lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6206us") ||
        StringUtils.matches(AppActivity.abtest, "bx6206other") ||
        StringUtils.matches(AppActivity.abtest, "bx6202us") ||
        StringUtils.matches(AppActivity.abtest, "bx6202other") ||
        StringUtils.matches(AppActivity.abtest, "bx6203us") ||
        StringUtils.matches(AppActivity.abtest, "bx6203other") ||
        StringUtils.matches(AppActivity.abtest, "bx6204lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6205lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6223us") ||
        StringUtils.matches(AppActivity.abtest, "bx9965us") ||
        StringUtils.matches(AppActivity.abtest, "bx9963us") ||
        StringUtils.matches(AppActivity.abtest, "bx6223eji") ||
        StringUtils.matches(AppActivity.abtest, "bx6223other") ||
        StringUtils.matches(AppActivity.abtest, "bx5952t3f3") ||
        StringUtils.matches(AppActivity.abtest, "bx5952br") ||
        StringUtils.matches(AppActivity.abtest, "bx5953in") ||
        StringUtils.matches(AppActivity.abtest, "bx5953mx") ||
        StringUtils.matches(AppActivity.abtest, "bx5953id") ||
        StringUtils.matches(AppActivity.abtest, "bx5953br") ||
        StringUtils.matches(AppActivity.abtest, "bx5956t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6405") ||
        StringUtils.matches(AppActivity.abtest, "bx6505") ||
        StringUtils.matches(AppActivity.abtest, "bx204106") ||
        StringUtils.matches(AppActivity.abtest, "bx5957t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6406") ||
        StringUtils.matches(AppActivity.abtest, "bx9959other") ||
        StringUtils.matches(AppActivity.abtest, "bx9959lowecpm_thirteen") ||
        StringUtils.matches(AppActivity.abtest, "bx9959jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx9959us") ||
        StringUtils.matches(AppActivity.abtest, "bx9958uscaau") ||
        StringUtils.matches(AppActivity.abtest, "bx9958lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx9958eu") ||
        StringUtils.matches(AppActivity.abtest, "bx9958jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx9958other") ||
        StringUtils.matches(AppActivity.abtest, "bx204107") ||
        StringUtils.matches(AppActivity.abtest, "bx5961in") ||
        StringUtils.matches(AppActivity.abtest, "bx5981in") ||
        StringUtils.matches(AppActivity.abtest, "bx5961id") ||
        StringUtils.matches(AppActivity.abtest, "bx5981id") ||
        StringUtils.matches(AppActivity.abtest, "bx5961br") ||
        StringUtils.matches(AppActivity.abtest, "bx5981brnotwifi") ||
        StringUtils.matches(AppActivity.abtest, "bx5732us") ||
        StringUtils.matches(AppActivity.abtest, "bx5732eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5732jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5732lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx5732other") ||
        StringUtils.matches(AppActivity.abtest, "bx6407") ||
        StringUtils.matches(AppActivity.abtest, "bx6426") ||
        StringUtils.matches(AppActivity.abtest, "bx6402us") ||
        StringUtils.matches(AppActivity.abtest, "bx6402jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6402t8fh") ||
        StringUtils.matches(AppActivity.abtest, "bx6402other") ||
        StringUtils.matches(AppActivity.abtest, "bx6428us") ||
        StringUtils.matches(AppActivity.abtest, "bx6428eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6427us") ||
        StringUtils.matches(AppActivity.abtest, "bx6427eu") ||
        StringUtils.matches(AppActivity.abtest, "bx204202") ||
        StringUtils.matches(AppActivity.abtest, "bx204203") ||
        StringUtils.matches(AppActivity.abtest, "bx204102") ||
        StringUtils.matches(AppActivity.abtest, "bx204103") ||
        StringUtils.matches(AppActivity.abtest, "bx6502") ||
        StringUtils.matches(AppActivity.abtest, "bx6503") ||
        StringUtils.matches(AppActivity.abtest, "bx6522") ||
        StringUtils.matches(AppActivity.abtest, "bx6523") ||
        StringUtils.matches(AppActivity.abtest, "bx204205") ||
        StringUtils.matches(AppActivity.abtest, "bx204207") ||
        StringUtils.matches(AppActivity.abtest, "bx6705")||
        StringUtils.matches(AppActivity.abtest, "bx204202_204207"))&&canPreloadOnLowMemory();
  }

}
