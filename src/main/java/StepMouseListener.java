import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Old-style masks alias modifier keys: BUTTON3_MASK equals META_MASK, so a Meta-held left click
 * also reads as the inverse step.
 */
class StepMouseListener extends MouseAdapter {
   private final StrainComponent owner;

   StepMouseListener(StrainComponent component) {
      this.owner = component;
   }

   // Right button or Ctrl+click applies the inverse deformation, a plain left click the forward one.
   public void mousePressed(MouseEvent event) {
      int modifiers = event.getModifiers();
      // The inverse test must come first, because a Ctrl+left click carries BUTTON1_MASK too.
      if ((modifiers & InputEvent.BUTTON3_MASK) == 0 && (modifiers & InputEvent.CTRL_MASK) == 0) {
         if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
            this.owner.defmForward();
         }
      } else {
         this.owner.defmInverse();
      }

   }
}
