/*
 * Provides AdmobLoader with the inherited placement and unit id fields.
 */
package galvanex;

public class DefaultAdmobLoader extends AdmobLoader {
   @Override
   public String getPlacement() {
      return placement;
   }

   @Override
   public String getAdUnitId() {
      return adUnitId;
   }
}
