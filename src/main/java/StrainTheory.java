/*
 * Opens an 800 by 720 window whose whole center is filled by one StrainComponent, and ends the
 * program when that window is closed.
 */
import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class StrainTheory {
   public static void main(String[] param) {
      JFrame outerframe = new JFrame("Strain Theory");
      Container contents = outerframe.getContentPane();
      contents.setLayout(new BorderLayout());
      StrainComponent mysc = new StrainComponent();
      contents.add(mysc, BorderLayout.CENTER);
      outerframe.setSize(800, 720);
      outerframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      outerframe.setVisible(true);
      // Resizing is switched off after the frame is shown, which keeps the set size fixed.
      outerframe.setResizable(false);
   }
}
