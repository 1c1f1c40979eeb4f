/*
 * Tests the Strain Theory window by running its real main method, then clicking its buttons and
 * answering the real JOptionPane dialogs it opens. Clicks are queued on the event thread so that a
 * modal dialog cannot block the test thread. The test thread then polls for the dialog by title,
 * fills or presses it, and waits for it to close. The tests check the text the dialogs show and
 * the StrainComponent fields the answers change: input, k, ellip, phi and the x and y corner
 * arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Drives the window that StrainTheory.main opens; the dialogs are the real JOptionPanes, answered here.
public class StrainTheoryTest {
   private JFrame frame;
   private StrainComponent sc;

   @Before
   public void start() {
      // main is expected to leave the window showing; if no showing frame has the title, frame
      // stays null and the next line fails.
      StrainTheory.main(new String[0]);
      for (Frame f : Frame.getFrames())
         if (f.isShowing() && "Strain Theory".equals(f.getTitle()))
            frame = (JFrame) f;
      // The content pane's first child is cast to StrainComponent, so the tests rely on that
      // layout.
      sc = (StrainComponent) frame.getContentPane().getComponent(0);
   }

   @After
   public void stop() {
      // Every window is disposed, including dialogs left open by a failed test, so the next test's
      // search by title cannot find a stale one.
      for (Window w : Window.getWindows())
         w.dispose();
   }

   @Test
   public void startOpensTheWindowReadyToBegin() {
      assertEquals(800, frame.getWidth());
      assertEquals(720, frame.getHeight());
      List<String> labels = new ArrayList<>();
      // all walks the tree depth first, so this list follows component order and the assertion
      // checks the button order as well as the labels.
      for (JButton b : all(sc, JButton.class))
         labels.add(b.getText());
      assertEquals(List.of("New Deformation", "Background", "About"), labels);
      assertFalse(sc.input);
   }

   @Test
   public void newDeformationShowsTheIncrementMatrixAndWk() throws Exception {
      press(sc, "New Deformation");
      // Accepting the dialog without filling it uses whatever the fields already contain, and the
      // summary checks below depend on those values.
      answer("Input Deformation Parameters", "OK");
      String summary = (String) pane(dialog("Message")).getMessage();
      assertTrue(summary, summary.contains("through 5 increments"));
      assertTrue(summary, summary.contains("your x position by 1.15 x and 0.19 y"));
      assertTrue(summary, summary.contains("your y position by 0.00 x and 0.87 y"));
      assertTrue(summary, summary.contains("(Wk) is 0.555"));
      answer("Message", "OK");
      assertTrue(sc.input);
      assertEquals(0, sc.k);
   }

   @Test
   public void badValuesAreAskedAgainAndCancelLeavesTheStart() throws Exception {
      press(sc, "New Deformation");
      JDialog input = dialog("Input Deformation Parameters");
      // Fields are filled by position, so the order is kx, gamma, ky, steps and then a fifth
      // value, matching the deform helper.
      fill(input, "5", "x", ".5", "21", "181");
      answer("Input Deformation Parameters", "OK");
      input = dialog("Input Deformation Parameters");
      List<String> texts = new ArrayList<>();
      for (JTextField f : all(input, JTextField.class))
         texts.add(f.getText());
      // Only ".5" survives the rejected answer, so the test expects the dialog to clear the other
      // four fields and keep that one.
      assertEquals(List.of("", "", ".5", "", ""), texts);
      answer("Input Deformation Parameters", "Cancel");
      assertFalse(sc.input);
   }

   @Test
   public void stepForwardReachesTheFiniteStrainAndStops() throws Exception {
      deform("2", "1", ".5", "5");
      // Six forward clicks against a 5-step deformation show that the sixth click leaves k at 5
      // rather than going past the last increment.
      for (int i = 0; i < 6; i++)
         click(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
      assertEquals(5, sc.k);
      assertEquals(5.05, sc.ellip, 0.005);
      // corner (100, -100) of the square under the finite matrix [[2, -1], [0, 0.5]]
      assertEquals(700, sc.x[1], 1e-6);
      assertEquals(300, sc.y[1], 1e-6);
   }

   @Test
   public void stepBackUndoesIncrementsDownToZero() throws Exception {
      deform("2", "1", ".5", "5");
      click(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
      click(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
      // With CTRL held, a left click steps back: two forward steps and one back leave k at 1.
      click(InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
      assertEquals(1, sc.k);
      click(InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
      // The second right click is made at k equal to 0 and must keep k at 0, which returns the
      // corner to its undeformed (500, 250).
      click(InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
      assertEquals(0, sc.k);
      assertEquals(500, sc.x[1], 1e-6);
      assertEquals(250, sc.y[1], 1e-6);
   }

   @Test
   public void pureShearFiniteAxisFollowsTheGreaterStretch() throws Exception {
      // Pure shear stretches x by 2 and y by 3 in one step, so the expected finite axis at 90
      // degrees is the y direction.
      deform("2", "0", "3", "1");
      click(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
      assertEquals(1.5, sc.ellip, 0.005);
      assertEquals(90, sc.phi, 1e-6);
   }

   @Test
   public void backgroundShowsBothDialogs() throws Exception {
      press(sc, "Background");
      assertTrue(message("Scientific Background").startsWith("The point of this program"));
      answer("Scientific Background", "More Info");
      assertTrue(message("Scientific Background").startsWith("The flow apophyses"));
      answer("Scientific Background", "OK");
   }

   @Test
   public void helpShowsThreeDialogsWithImages() throws Exception {
      press(sc, "New Deformation");
      press(dialog("Input Deformation Parameters"), "Help");
      String[] titles = {"Background - The Deformation Matrix", "Background - Incremental Strain",
            "Background - Kinematic Vorticity"};
      for (String title : titles) {
         assertTrue(pane(dialog(title)).getIcon().getIconWidth() > 0);
         // title is taken from the array itself, so the reference comparison with titles[2] is
         // true only on the last pass.
         answer(title, title == titles[2] ? "OK" : "More Info");
      }
      answer("Input Deformation Parameters", "Cancel");
      assertFalse(sc.input);
   }

   @Test
   public void aboutShowsTheVersionWithItsImage() throws Exception {
      press(sc, "About");
      assertTrue(message("About").startsWith("Strain Theory 1.2.5"));
      assertTrue(pane(dialog("About")).getIcon().getIconWidth() > 0);
      answer("About", "OK");
   }

   private void deform(String kx, String gamma, String ky, String steps) throws Exception {
      press(sc, "New Deformation");
      fill(dialog("Input Deformation Parameters"), kx, gamma, ky, steps, "25");
      answer("Input Deformation Parameters", "OK");
      answer("Message", "OK");
   }

   private void click(int modifiers, int button) throws Exception {
      // invokeAndWait delivers the press on the event thread and returns only after the component
      // has handled it, so the assertions that follow see the updated state.
      SwingUtilities.invokeAndWait(() -> sc.dispatchEvent(new MouseEvent(sc, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), modifiers, 200, 600, 1, false, button)));
   }

   private void fill(JDialog dialog, String... texts) throws Exception {
      List<JTextField> fields = all(dialog, JTextField.class);
      SwingUtilities.invokeAndWait(() -> {
         for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
      });
   }

   // Presses the button of the showing dialog, waits for it to close and for the program to finish the action.
   private void answer(String title, String button) throws Exception {
      JDialog dialog = dialog(title);
      press(dialog, button);
      // Waits up to 200 × 25 ms, about 5 seconds.
      for (int i = 0; i < 200 && dialog.isShowing(); i++)
         Thread.sleep(25);
      assertFalse(title, dialog.isShowing());
      // The empty task runs after whatever the button queued, so the work after the dialog closes
      // has finished before the caller continues.
      SwingUtilities.invokeAndWait(() -> { });
   }

   private static void press(Container container, String text) {
      for (JButton b : all(container, JButton.class))
         if (text.equals(b.getText()))
            SwingUtilities.invokeLater(b::doClick);
   }

   private static String message(String title) throws Exception {
      return (String) pane(dialog(title)).getMessage();
   }

   private static JOptionPane pane(JDialog dialog) {
      // Takes the first option pane found in the dialog's component tree.
      return all(dialog, JOptionPane.class).get(0);
   }

   private static JDialog dialog(String title) throws Exception {
      // Polls for about 5 seconds, because dialogs open asynchronously after a queued click, and
      // fails with the missing title.
      for (int i = 0; i < 200; i++) {
         for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
               return (JDialog) w;
         Thread.sleep(25);
      }
      throw new AssertionError("no dialog \"" + title + "\"");
   }

   private static <T extends Component> List<T> all(Container container, Class<T> type) {
      List<T> found = new ArrayList<>();
      for (Component c : container.getComponents()) {
         if (type.isInstance(c))
            found.add(type.cast(c));
         // Matching components are also searched inside, since a found container can hold further
         // matches.
         if (c instanceof Container)
            found.addAll(all((Container) c, type));
      }
      return found;
   }
}
