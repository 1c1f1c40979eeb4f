import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StepMouseListener extends MouseAdapter {
   private final StrainComponent owner;

   StepMouseListener(StrainComponent component) {
      this.owner = component;
   }

   // Right button or Ctrl+click applies the inverse deformation, a plain left click the forward one.
   public void mousePressed(MouseEvent event) {
      int modifiers = event.getModifiers();
      if ((modifiers & 4) == 0 && (modifiers & 2) == 0) {
         if ((modifiers & 16) != 0) {
            this.owner.defmForward();
         }
      } else {
         this.owner.defmInverse();
      }

   }
}
