/*
 * Returns true when the package name does not contain the APM package string; a null name throws
 * NullPointerException.
 */
package app.monitor2;

//APM 包名检测
public class ApmChecker {

  public static boolean isNotAthenaApm(String packageName) {
    int index = packageName.indexOf("com.hs.athenaapm");
    if (index == -1) {
      return true;
    } else {
      return false;
    }
  }

}
