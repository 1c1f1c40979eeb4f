import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StrainComponentClosure extends MouseAdapter {
   private final StrainComponent owner;

   StrainComponentClosure(StrainComponent component) {
      this.owner = component;
   }

   // Right button or Ctrl+click applies the inverse deformation, a plain left click the forward one.
   public void mousePressed(MouseEvent event) {
      int releasebit = event.getModifiers();
      if ((releasebit & 4) == 0 && (releasebit & 2) == 0) {
         if ((releasebit & 16) != 0) {
            this.owner.defmForward();
         }
      } else {
         this.owner.defmInverse();
      }

   }
}
