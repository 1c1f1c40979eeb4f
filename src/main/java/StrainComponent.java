/*
 * Runs an interactive Swing view that simulates progressive plane deformation, combining pure and
 * simple shear, on a square, a circle and an optional material line, all centred on pixel
 * (400,350) at 100 pixels per unit. The New Deformation button resets the shapes and runs
 * getInput. getInput repeats a modal dialog until kx, ky, Gamma, steps and the line angle are in
 * range, then derives one incremental matrix, its inverse, the flow apophyses, the infinitesimal
 * strain axes and the vorticity number. defmForward and defmInverse move the counter k by one,
 * transform every point by the incremental matrix or its inverse, and recompute the finite strain
 * ellipse from k. paintComponent draws only from these shared fields, so each change of state ends
 * in repaint().
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Handles clicks on its own buttons as an ActionListener; it accepts mouse-motion events but
 * ignores them.
 */
class StrainComponent extends JComponent implements MouseMotionListener, ActionListener
{
	/**
	 * helpButton1 is replaced on every pass of the input dialog, so actionPerformed always
	 * compares against the newest one.
	 */
	JButton 					defButton, abtButton, backButton, helpButton1, moreButton1;
	
	/**
	 * Screen coordinates of the box corners in drawing order, so consecutive indices (and 3 back
	 * to 0) form the four edges.
	 */
	double[]					x 		= new double[4];
	double[]					y		= new double[4];
	/**
	 * Points of the deforming circle, one per degree, which start on a radius of 100 around the
	 * origin pixel.
	 */
	double[]					circx	= new double[360];
	double[]					circy	= new double[360];
	/**
	 * Material line endpoints: index 0 stays at the origin (400,350) because every transform is
	 * about that point, and index 1 is set from the entered angle.
	 */
	double[]					matx	= new double[2];
	double[]					maty	= new double[2];
	/**
	 * Scratch copies of points, shifted so the origin pixel becomes (0,0) before a transform is
	 * applied.
	 */
	double[]					xt		= new double[4];
	double[]					yt		= new double[4];
	double[]					circxt	= new double[360];
	double[]					circyt	= new double[360];
	double[]					matxt	= new double[2];
	double[]					matyt	= new double[2];
	/**
	 * ss1, ss2 and ss12 hold the entered kx, ky and Gamma; theta is the entered angle negated
	 * because screen y grows downward; smallgamma is derived from them in getInput.
	 */
	double						ss1, ss2, ss12, theta, smallgamma;
	int							steps;
	/**
	 * Incremental deformation matrix [[s11, s12],[0, s22]], applied to every point on each forward
	 * step.
	 */
	double						s11,s12,s21,s22;
	/**
	 * Inverse of the upper-triangular incremental matrix, used by defmInverse.
	 */
	double						i11,i12,i21,i22;
	/**
	 * alpha[1] is the angle of the inclined flow apophysis; alpha[0] is 0, the horizontal one.
	 */
	double[]					alpha	= new double[2];
	double[]					fax		= new double[2];
	double[]					fay		= new double[2];
	/**
	 * Angles of the two perpendicular infinitesimal strain axes.
	 */
	double[]					beta	= new double[2];
	/**
	 * Index 0 is the origin; indices 1 and 2 are the ends of the two infinitesimal axes, 200
	 * pixels out.
	 */
	double[]					isax	= new double[3];
	double[]					isay	= new double[3];
	double						matlength, matangle;
	String						matstring1, matstring2;
	/**
	 * d is the finite matrix after k increments, dt its transpose, and ddt the product D·Dᵀ, whose
	 * eigenvalues are the squared principal stretches.
	 */
	double[][]					d		= new double[2][2];
	double[][]					dt		= new double[2][2];
	double[][]					ddt		= new double[2][2];
	/**
	 * Coefficients of the characteristic quadratic of ddt.
	 */
	double						a,b,c;
	/**
	 * l1 and l2 are the eigenvalues with l1 >= l2, e1 and e2 the finite axis angles in radians,
	 * ellip the axis ratio sqrt(l1/l2), and phi is e1 in degrees.
	 */
	double						l1,l2,e1,e2,ellip,phi;
	double[]					fsx		= new double[3];
	double[]					fsy		= new double[3];
	double						wk;
	/**
	 * k counts completed increments from 0 to steps; l is a loop index shared by the painting and
	 * stepping methods.
	 */
	int							k=0,l;
	/**
	 * input becomes true only after a confirmed dialog, and it gates both the drawing of the
	 * shapes and stepping.
	 */
	boolean						input=false,matline=false;
	/**
	 * One flag per input field. All start true so the dialog loop runs at least once, and each is
	 * cleared only when its field parses and lies in range.
	 */
	boolean 					error1=true,error2=true,error3=true,
								error4=true,error5=true;
	/**
	 * cancel marks an aborted dialog; pressed is true while getInput runs, so a second New
	 * Deformation event is ignored.
	 */
	boolean						cancel=false;
	boolean						pressed=false;
	/**
	 * Text used to prefill the dialog fields; after a pass it holds the last accepted entry, or an
	 * empty string for a rejected one.
	 */
	String 						kxInput="2",gammaInput="1",kyInput=".5",
								stepsInput="5",angleInput="25";
	DecimalFormat 				numform1 = new DecimalFormat("##0.0"),
								numform2 = new DecimalFormat("##0.00"),
            					numform3 = new DecimalFormat("##0.000"),
								stepsform = new DecimalFormat("#0");
	
	/**
	 * Shared constraints object changed before each addGB call; settings such as gridwidth and
	 * fill carry over between calls, so each panel sets them first.
	 */
	GridBagConstraints gbc = new GridBagConstraints();
	/**
	 * Dash pattern of 20 pixels drawn and 10 skipped, used for the outline of the undeformed box.
	 */
	float[] dash1 =
	{	
		20.0f, 10.0f
	};
	BasicStroke	dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, 
								BasicStroke.JOIN_MITER, 3.0f, dash1, 0.0f);
	
	/**
	 * Adds the three buttons in a flow layout, routes their clicks to actionPerformed, and
	 * registers a StepMouseListener built with this component.
	 */
	public StrainComponent()
	{
		defButton = new JButton("New Deformation");
		backButton = new JButton("Background");
		abtButton = new JButton("About");
		
		setLayout(new FlowLayout());
		
		add(defButton);
		add(backButton);
		add(abtButton);
		
		defButton.addActionListener(this);
		backButton.addActionListener(this);
		abtButton.addActionListener(this);
		
		addMouseMotionListener(this);
		addMouseListener(new StepMouseListener(this));
	}

	/**
	 * Always paints the background and axes. Once input is true it adds the undeformed outline,
	 * deformed box, circle, flow apophyses and infinitesimal axes, and after the first increment
	 * the finite strain axes and ratio.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;	
		
		// The edges are built before the background fill but are drawn only when input is true.
		Line2D.Double s0s1 = new Line2D.Double(x[0],y[0],x[1],y[1]);
		Line2D.Double s1s2 = new Line2D.Double(x[1],y[1],x[2],y[2]);
		Line2D.Double s2s3 = new Line2D.Double(x[2],y[2],x[3],y[3]);
		Line2D.Double s3s0 = new Line2D.Double(x[3],y[3],x[0],y[0]);
		
		// The axes cross at the origin pixel (400,350), the centre used by all transforms.
		Line2D.Float xaxis = new Line2D.Float(50,350,750,350);
		Line2D.Float yaxis = new Line2D.Float(400,50,400,650);
		
		g2.setPaint(new Color(240,240,240));
		g2.fillRect(0,0,800,700);
		
		g2.setStroke(new BasicStroke(1.0f));
		g2.setPaint(Color.black);
		g2.draw(xaxis);
		g2.draw(yaxis);
		g2.drawString("x",744,347);
		g2.drawString("y",403,57);
		
		if (input==false)
		{
			g2.setPaint(Color.black);
			g2.drawString("To begin, click the \"New "
					+ "Deformation\" button.",100,145);
		}
		
		if (input==true)
		{
			g2.setPaint(Color.black);
			// This local string shadows the field of the same name.
			String matstring1 = stepsform.format(k);
			g2.drawString("Increment " + matstring1 + ":",100,85);	
	   		g2.drawString("Left-click anywhere in the window to " +
					"step forward,",50,540);
	   		g2.drawString("right-click (or ctrl-click) anywhere in the window",
					50,555);	
	   		g2.drawString("to step backward, or click the \"New " +
					"Deformation\"",50,570);
	   		g2.drawString("button to start over.",50,585);
	   		
	   		g2.setStroke(dashed);
	   		g2.setPaint(Color.gray);
	   		// The original 200 by 200 box, as reset in actionPerformed, stays visible for
	   		// comparison.
	   		g2.drawRect(300,250,200,200);
	   		
	   		g2.setStroke(new BasicStroke(2.0f));
	   		g2.setPaint(Color.black);
	   		g2.draw(s0s1);
			g2.draw(s3s0);
			g2.draw(s1s2);
			g2.draw(s2s3);
			
			g2.setStroke(new BasicStroke(1.75f));
	   		g2.setPaint(new Color(255,0,0));
	   		// Joins the 360 sampled points; the extra segment after the loop closes the curve from
	   		// index 359 back to 0.
	   		for (l=0;l<359;l++)
			{
				g2.draw(new Line2D.Double(circx[l],circy[l],circx[l+1],
						circy[l+1]));
			}
	   		g2.draw(new Line2D.Double(circx[359],circy[359],circx[0],circy[0]));
	   		
			g2.setStroke(new BasicStroke(1.75f));
			g2.setPaint(new Color(0,128,0));
			// ax1 is the horizontal apophysis, 400 pixels long through the origin. ax2 runs from
			// the reflection of (fax[1],fay[1]) through the origin to that point, so it also spans
			// 400 pixels centred on the origin.
			Line2D.Double ax1 = new Line2D.Double(fax[0]-200,fay[0],
					fax[0]+200,fay[0]);
			Line2D.Double ax2 = new Line2D.Double(800-fax[1],700-fay[1],
					fax[1],fay[1]);
	   		g2.draw(ax1);
	   		g2.draw(ax2);
	   		g2.drawString("Flow Apophyses.",100,115);
	   		
	   		g2.setPaint(new Color(128,0,128));
	   		// Both infinitesimal axes start at the origin and reach 200 pixels out, at right
	   		// angles because beta[1] = beta[0] + 90 degrees.
	   		Line2D.Double ax3 = new Line2D.Double(isax[0],isay[0],
	   				isax[1],isay[1]);
	   		Line2D.Double ax4 = new Line2D.Double(isax[0],isay[0],
	   				isax[2],isay[2]);
	   		g2.draw(ax3);
	   		g2.draw(ax4);
	   		g2.drawString("Infinitesimal Strain Axes.",100,130);
	   		g2.setStroke(new BasicStroke(1.75f));
	   		
	   		// The finite axes and ratio are shown only after a step, since there is no finite
	   		// strain at k = 0.
	   		if (k>0)
	   		{
	   			g2.setPaint(Color.red);
	   			Line2D.Double ax5 = new Line2D.Double(fsx[0],fsy[0],fsx[1],fsy[1]);
		   		Line2D.Double ax6 = new Line2D.Double(fsx[0],fsy[0],fsx[2],fsy[2]);
		   		g2.draw(ax5);
		   		g2.draw(ax6);
		   		
		   		matstring1 = numform2.format(ellip);
		   		// phi is measured with y downward, so its negation gives the counter-clockwise
		   		// angle shown; a zero phi is formatted directly so the negated zero does not print
		   		// a minus sign.
		   		String matstring2 = numform1.format(-phi);
		   		if (phi == 0.0)
		   		{
		   			matstring2 = numform1.format(phi);
		   		}
		   		
		   		g2.drawString("Finite strain ellipse ratio is " + matstring1 + 
		   				" at " + matstring2 + "\u02DA.",100,145);
	   		}
	   		
	   		if (matline==true)
	   		{
	   			g2.setStroke(new BasicStroke(1.75f));
	   			g2.setPaint(Color.blue);
	   			
		   		Line2D.Double matline = new Line2D.Double(matx[0],maty[0],matx[1],
		   				maty[1]);
		   		
		   		// Length in units, since one unit is 100 pixels; an undeformed line reads 1.00.
		   		matlength = (Math.sqrt(Math.pow(matx[1]-matx[0],2)+
		   				Math.pow(maty[1]-maty[0],2)))/100;		   		
		   		// Negated because screen y grows downward, giving an angle counter-clockwise from
		   		// +x, and atan only spans -90 to 90. Example: angle 120 puts the end at (350,
		   		// 263.4), so dx = -50 and dy = -86.6; atan gives 60, negated -60, and the step
		   		// below adds 180 to report 120.
		   		matangle = (-1*Math.atan((maty[1]-maty[0])/(matx[1]-matx[0])))
		   				*180/Math.PI;
		   		// A zero slope cannot tell right from left, so the sign of dx picks 0 or 180.
		   		if (matangle==0)
		   		{
		   			if ((matx[1]-matx[0])>0)
		   			{
		   				matangle=0;
		   			}
		   			else 
		   				matangle=180;
		   		}
		   		// Folds negative angles into 0 to 180, the range a line direction needs.
		   		if (matangle<0)
		   		{
		   			matangle=matangle+180;
		   		}
		   		matstring1 = numform2.format(matlength);
		   		String matstring2 = numform1.format(matangle);
		   		g2.drawString("Material line length is " + matstring1 + 
		   				" at " + matstring2 + "\u02DA.",100,100);
		   		g2.draw(matline);
	   		}
	   		
	   		// Reached when defmForward has applied all increments.
	   		if (k==steps)
	   		{
	   			g2.setPaint(Color.black);
	   			g2.drawString("Deformation is complete.",100,160);
	   		}

		}	
	}
	
	/**
	 * Required by MouseMotionListener; drag and move events do nothing.
	 */
	public void mouseDragged(MouseEvent event)
	{
	}
	
	public void mouseMoved(MouseEvent event)
	{	
	}
	
	/**
	 * Dispatches button clicks by comparing the event source with each button in turn.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Resets all state, reruns the dialog and restores the undeformed shapes; ignored while
		// pressed is true.
		if (event.getSource()==defButton && pressed==false)
		{			
			// These starting values are the same out-of-range sentinels the dialog uses for bad
			// input, so leftovers from a previous run cannot pass as valid.
			ss1=0;ss2=0;ss12=-1;steps=0;theta=1;k=0;
			input=false;matline=false;
			error1=true;error2=true;error3=true;error4=true;error5=true;
			cancel=false;pressed=true;
			
			// The shapes are reset after getInput returns, even after a cancel; input then stays
			// false, so painting and stepping ignore them.
			getInput();
			
			x[0]=300;y[0]=250;x[1]=500;y[1]=250;x[2]=500;y[2]=450;x[3]=300;y[3]=450;
		
			fax[0]=400;fay[0]=350;	
			isax[0]=400;isay[0]=350;
			matx[0]=400;maty[0]=350;			
			
			// Circle of radius 100 about (400,350), one point per degree; because y grows
			// downward, the points run clockwise on screen.
			for (l=0;l<360;l++)
			{
				circx[l]=100*Math.cos((l*Math.PI)/180)+400;
				circy[l]=100*Math.sin((l*Math.PI)/180)+350;
			}
						
			repaint();
		}
		
		if (event.getSource()==abtButton)
		{
			// The about box loads its icon from the classpath root.
			URL url = this.getClass().getResource("/abtstraint.gif");
			JOptionPane.showMessageDialog(null,"Strain Theory 1.2.5" + "\n\n" +
				"Simulates progressive general shear on a" + "\n" +
				"box, displaying the finite strain ellipse, flow" + "\n" +
				"apophyses, infinitesimal strain axes, and" + "\n" +
				"finite strain axes." + "\n\n" +
				"Copyright \u00A9 2004-2005 Alex Q. Sample & Jordan Example." + 
				"\n" +
				"All rights reserved.",
				"About",JOptionPane.INFORMATION_MESSAGE, 
				new ImageIcon(url));
		}
		
		if (event.getSource()==backButton)
			backBox1();
		
		// helpButton1 lives in the input dialog, so help opens on top of it.
		if (event.getSource()==helpButton1)
			helpBox1();
		
	}
	
	/**
	 * Repeats a modal dialog until every error flag is false or the user cancels, then derives the
	 * incremental matrix and the axes. Each pass builds fresh fields prefilled from the remembered
	 * input strings.
	 */
	public void getInput()
	{
		
		// Uses non-short-circuit ORs; all five operands are plain booleans, so the result is the
		// same as with ||.
		while ((error1 == true)|(error2 == true)|(error3==true)|
				(error4==true)|(error5==true))
		{			
			JTextField field1 = new JTextField(kxInput,1);
			JTextField field2 = new JTextField(gammaInput,1);
			JTextField field3 = new JTextField(kyInput,1);
			JTextField field4 = new JTextField(stepsInput,1);
			JTextField field5 = new JTextField(angleInput,2);
			JCheckBox matCheck = new JCheckBox("  Track an extra material line?");
			matCheck.setSelected(true);
			
			// A new Help button is made on each pass and wired to actionPerformed, which matches
			// it as the current helpButton1.
			helpButton1 = new JButton("Help");
			helpButton1.addActionListener(this);
			
			JPanel titlePanel = new JPanel();
			titlePanel.setLayout(new GridBagLayout());
			gbc.gridwidth=5;gbc.anchor=gbc.CENTER;gbc.fill=gbc.CENTER;
			addGB(titlePanel,helpButton1,0,0);
			
			JPanel row1Panel = new JPanel();
			row1Panel.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.HORIZONTAL;
			gbc.gridwidth=1;gbc.weightx=1;
			addGB(row1Panel,new JLabel("kx ="),0,0);
			addGB(row1Panel,field1,1,0);
			addGB(row1Panel,new JLabel(""),2,0);
			addGB(row1Panel,new JLabel("Gamma ="),3,0);
			addGB(row1Panel,field2,4,0);
			
			JPanel row2Panel = new JPanel();
			row2Panel.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.HORIZONTAL;
			gbc.gridwidth=1;gbc.weightx=1;
			addGB(row2Panel,new JLabel("     "),0,0);
			addGB(row2Panel,new JLabel("0"),1,0);
			addGB(row2Panel,new JLabel(""),2,0);
			addGB(row2Panel,new JLabel("               ky ="),3,0);
			addGB(row2Panel,field3,4,0);
			
			JPanel row2aPanel = new JPanel();
			row2aPanel.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.CENTER;
			gbc.gridwidth=5;gbc.weightx=1;
			addGB(row2aPanel,
				new JLabel("(0.33 " + "\u2264" + " k " + "\u2264" + " 3, 0 " + "\u2264" + 
					" Gamma " + "\u2264" + " 3)"),0,0);
			
			JPanel titlePanel2 = new JPanel();
			titlePanel2.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.HORIZONTAL;
			gbc.gridwidth=5;
			addGB(titlePanel2,matCheck,0,0);
			
			JPanel row3Panel = new JPanel();
			titlePanel2.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.HORIZONTAL;
			gbc.gridwidth=1;gbc.weightx=1;
			addGB(row3Panel,new JLabel("Angle =    "),0,0);
			gbc.fill=gbc.NONE;
			addGB(row3Panel,field5,1,0);
			gbc.fill=gbc.HORIZONTAL;
			addGB(row3Panel,new JLabel(" "),2,0);
			addGB(row3Panel,new JLabel(" "),3,0);
			addGB(row3Panel,new JLabel("(0" + "\u02DA" + " \u2264" + " Angle" + " \u2264" +
				" 180" + "\u02DA" + ")"),4,0);
				
			JPanel row4Panel = new JPanel();
			row4Panel.setLayout(new GridBagLayout());
			gbc.anchor=gbc.CENTER;gbc.fill=gbc.HORIZONTAL;
			gbc.gridwidth=1;gbc.weightx=1;
			addGB(row4Panel,new JLabel("Steps ="),0,0);
			addGB(row4Panel,field4,1,0);
			addGB(row4Panel,new JLabel(""),2,0);
			gbc.gridwidth=2;
			addGB(row4Panel,new JLabel("(1 " + "\u2264" + " Steps " + "\u2264" + "\u00A0" + 
				"20)"),3,0);
			
			// The custom panels go in the message array; since no options are given, the dialog
			// shows its default OK and Cancel buttons.
			int i = JOptionPane.showOptionDialog
					(null,
					new Object[]{titlePanel,"\n",row1Panel,row2Panel,"\n",
					row2aPanel,"\n",row4Panel,"\n",titlePanel2,"\n",row3Panel},
					"Input Deformation Parameters",JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,null,null,null);
			
			if (i==JOptionPane.OK_OPTION)
			{
	
/*--------------/	kx				   /----------------------																					*/
				String s1 = field1.getText();
				// A parse failure sets ss1 to 0, which the range check then rejects, so error1
				// stays true and the field comes back empty.
				try
				{
					ss1 = Double.valueOf(s1);
				}
				catch (Exception e)
				{
					error1=true;
					ss1=0;
					kxInput="";
				}
				if ((ss1<0.33)|(ss1>3.0))
				{
					error1=true;
					kxInput="";
				}
				else
				{
					error1=false;
					kxInput=s1;
				}
				
/*--------------/	Gamma				   /----------------------																					*/
				String s2 = field2.getText();
				// A failed parse yields -1, which is below the range, so Gamma is asked for again.
				try
				{
					ss12 = Double.valueOf(s2);
				}
				catch (Exception e)
				{
					error2=true;
					ss12=-1;
					gammaInput="";
				}
				if ((ss12<0)|(ss12>3.0))
				{
					error2=true;
					gammaInput="";
				}
				else
				{
					error2=false;
					gammaInput=s2;
				}
				
/*--------------/	ky				   /----------------------																					*/
				String s3 = field3.getText();
				try
				{
					ss2 = Double.valueOf(s3);
				}
				catch (Exception e)
				{
					error3=true;
					ss2=0;
					kyInput="";
				}
				if ((ss2<0.33)|(ss2>3.0))
				{
					error3=true;
					kyInput="";
				}
				else
				{
					error3=false;
					kyInput=s3;
				}
				
/*--------------/	Steps			   /----------------------																					*/
				String s4 = field4.getText();
				// Integer parsing rejects decimals such as 2.5, and the fallback of 0 fails the 1
				// to 20 check.
				try
				{
					steps = Integer.valueOf(s4);
				}
				catch (Exception e)
				{
					error4=true;
					steps=0;
					stepsInput="";
				}
				if ((steps<1)|(steps>20))
				{
					error4=true;
					stepsInput="";
				}
				else
				{
					error4=false;
					stepsInput=s4;
				}

/*--------------/	Material Line			   /----------------------																					*/
				if (matCheck.isSelected())
				{
					matline=true;
					String s6 = field5.getText();
					try
					{
						// Stored negated so that sine gives an upward offset on screen; the
						// accepted range is therefore -180 to 0.
						theta = -1*Double.valueOf(s6);
					}
					catch (Exception e)
					{
						error5=true;
						theta=1;
						angleInput="";
					}
					if ((theta>0)|(theta<-180))
					{
						error5=true;
						angleInput="";
					}
					else
					{
						// Example: angle 25 gives theta -25 and an endpoint at (490.6, 307.7), 100
						// pixels from the origin and above it.
						matx[1]=100*Math.cos((theta*Math.PI)/180)+400;
						maty[1]=100*Math.sin((theta*Math.PI)/180)+350;
						error5=false;
						angleInput=s6;
					}
				}
				else
				{
					matline=false;
					error5=false;
				}
			}
			
			// Cancelling or closing the window leaves the loop with input still false and pressed
			// cleared, so the button works again.
			if (i==JOptionPane.CANCEL_OPTION)
			{
				cancel=true;
				pressed=false;
				break;
			}

			if (i==JOptionPane.CLOSED_OPTION)
			{
				cancel=true;
				pressed=false;
				break;
			}
		}
		
		if (cancel==false)
		{
			// Equal stretches would make ln(ss1/ss2)/(ss1-ss2) zero over zero, so they are nudged
			// apart; kx = ky = 1 becomes 1.0001 and 0.9999.
			if (ss1==ss2)
			{
				ss1=ss1+0.0001;
				ss2=ss2-0.0001;
			}
			
			// Per-increment stretches whose steps-th power restores kx and ky; kx = 2, ky = 0.5
			// and steps = 5 give s11 = 1.149 and s22 = 0.871.
			s11 = Math.pow(ss1,1/(double)steps);
			s22 = Math.pow(ss2,1/(double)steps);
			// Converts Gamma to the simple-shear strain; the same inputs with Gamma 1 give ln 4 /
			// 1.5 = 0.924.
			smallgamma = (ss12*Math.log(ss1/ss2))/(ss1-ss2);
			// Per-step off-diagonal term, negated for downward screen y; here -(0.924/5) *
			// 0.278/0.277 = -0.185, which the summary reports as 0.19 by showing -s12.
			s12 = -1*(smallgamma/steps)*((s11-s22)/(Math.log(s11)-Math.log(s22)));
			// Closed-form inverse of an upper-triangular 2x2 matrix, so defmInverse undoes one
			// step exactly up to rounding.
			i11 = 1/s11;
			i22 = 1/s22;
			i12 = -1*s12/(s11*s22);
			
			alpha[0]=0;
			// With no shear the ratio would divide by zero, so the inclined apophysis is set
			// vertical instead.
			if (ss12==0)
			{
				alpha[1]=Math.PI/2;
			}
			else 
				alpha[1] = -1*Math.atan(Math.log(ss1/ss2)/ss12);
			// End of the inclined apophysis, 200 pixels from the origin; paintComponent mirrors it
			// so it spans both sides.
			fax[1]=-200*Math.cos(alpha[1])+400;
			fay[1]=200*Math.sin(alpha[1])+350;
			
			// beta[0] is half of (alpha[1] - 90 degrees), and the second axis lies a right angle
			// further on. Endpoints use sine for x and cosine for y, so beta is measured from
			// upward vertical: with no shear alpha[1] is 90, so one axis is vertical and one
			// horizontal.
			beta[0]=(-1*(Math.PI/2-alpha[1]))/2;
			beta[1]=beta[0]+Math.PI/2;
			isax[1]=-200*Math.sin(beta[0])+400;
			isay[1]=-200*Math.cos(beta[0])+350;
			isax[2]=-200*Math.sin(beta[1])+400;
			isay[2]=-200*Math.cos(beta[1])+350;
			
			// Kinematic vorticity number: 0 with no shear; with kx = 2, ky = 0.5 and Gamma = 1 it
			// is 0.924 / sqrt(2*(0.480+0.480)+0.854) = 0.555.
			wk=smallgamma/(Math.sqrt(2*(Math.pow(Math.log(ss1),2)+
					Math.pow(Math.log(ss2),2))+Math.pow(smallgamma,2)));
		
			String matstring1 = stepsform.format(steps);
			String matstring2 = numform2.format(s11);
			String matstring3 = numform2.format(-s12);
			String matstring4 = numform2.format(s22);
			String matstring5 = numform3.format(wk);
			JOptionPane.showMessageDialog(null,"Deformation will proceed through "
					 + matstring1 + " increments." +
					"\nDuring each increment, the computer will multiply" + 
					"\nyour x position by " + matstring2 + " x and " + matstring3 +
					" y and" + "\nyour y position by 0.00 x and " + matstring4 + 
					" y." + "\n\nThe kinematic vorticity (Wk) is " + matstring5 + "." + 
					"\n\nLeft-click anywhere in the window to step forward." + 
					"\nRight-click anywhere in the window to step backward."
					);	
			
			// Only from this point does stepping become possible.
			input = true;
			pressed=false;
		}
		

	}
	
	/**
	 * Chain of up to three help dialogs, each opened only if the previous one returned index 1.
	 */
	public void helpBox1()
	{  
		String[] buttons1 = {"OK","More Info"};
		
		
		URL url1 = this.getClass().getResource("/defeqns2d.gif");
		ImageIcon defeqns = new ImageIcon(url1);
		
		URL url2 = this.getClass().getResource("/inceqns2d.gif");
		ImageIcon inceqns = new ImageIcon(url2);
		
		URL url3 = this.getClass().getResource("/kinvort.gif");
		ImageIcon kinvort = new ImageIcon(url3);
		
		int j = JOptionPane.showOptionDialog(null,		
			
				"The values entered in this window correspond to" + "\n" + 
				"positions in the combined pure and simple shear" + "\n" +
				"deformation matrix, D. kx and ky are the stretch in"  + "\n" + 
				"the x- and y-directions, respectively. Capital" + "\n" + 
				"gamma is the effective shear strain due to the" + "\n" + 
				"combination of simultaneous pure and simple shear," + "\n" + 
				"and can be calculated using the lower equation (in" + "\n" + 
				"which small gamma is the finite tangential strain"  + "\n" + 
				"due exclusively to simple shear). Note that in the" + "\n" + 
				"case of simple shear, the lower equation does not" + "\n" + 
				"apply (capital gamma is replaced by small gamma)." + "\n" + "\n" + 
				"For more information, see Example, J. & Placeholder, R.," + "\n" + 
				"1993, Simultaneous pure shear and simple shear:" + "\n" + 
				"the unifying deformation matrix, Tectonophysics" + "\n" + 
				"217, p.267-283, or click the \"Background\" button in" + "\n" + 
				"the main program window." + "\n" + "\n",
				
				"Background - The Deformation Matrix",JOptionPane.YES_NO_OPTION, 
				JOptionPane.INFORMATION_MESSAGE, defeqns, buttons1, null);
	
		// index 1 is the "More Info" button
		if (j==1)
		{

			// This local k shadows the increment counter field, which the dialog leaves untouched.
			int k = JOptionPane.showOptionDialog(null,	
					
					"To the left is the incremental strain matrix used to" + "\n" + 
					"break the finite deformation down into a number of" + "\n" +
					"steps, n. Note that the vagaries of matrix" + "\n" + 
					"multiplication (see any linear algebra textbook)" + "\n" + 
					"result in incremental pure shear being multiplicative" + "\n" + 
					"while incremental simple shear is additive. Because" + "\n" + 
					"combination pure and simple shear is a little more" + "\n" +
					"complicated than pure or simple shear alone, the" + "\n" + 
					"combined incremental pure and simple shear matrix" + "\n" + 
					"is likewise quite complex in the off-diagonal term." + "\n" + "\n" + 
					"For more information, see Example, J. & Placeholder, R.," + "\n" + 
					"1993, Simultaneous pure shear and simple shear:" + "\n" +
					"the unifying deformation matrix, Tectonophysics" + "\n" + 
					"217, p. 267-283, or click the \"Background\" button" + "\n" + 
					"in the main program window." + "\n" + "\n",
					
					"Background - Incremental Strain",JOptionPane.YES_NO_OPTION, 
					JOptionPane.INFORMATION_MESSAGE, inceqns, buttons1, null);
			
			if (k==1)
			{
				
				JOptionPane.showMessageDialog(null,	
						
						"The kinematic vorticity number, Wk, acts as a" + "\n" + 
						"measure of the relative amounts of pure and simple" + "\n" + 
						"shear for a given deformation. Wk = 0 for pure" + "\n" + 
						"shear and Wk = 1 for simple shear.  For general" + "\n" + 
						"shear, 0 < Wk < 1." + "\n" + "\n" + 
						"For more information, see Example, J. & Placeholder, R.," + "\n" + 
						"1993, Simultaneous pure shear and simple shear:" + "\n" +
						"the unifying deformation matrix, Tectonophysics" + "\n" + 
						"217, p. 267-283, or click the \"Background\" button" + "\n" + 
						"in the main program window." + "\n" + "\n",
						
						"Background - Kinematic Vorticity",JOptionPane.INFORMATION_MESSAGE,kinvort);
				
			}	
		}
	}	
	
	/**
	 * Two-stage background dialog; the second stage opens only on More Info.
	 */
	public void backBox1()
	{  
		String[] buttons1 = {"OK","More Info"};
		
		int j = JOptionPane.showOptionDialog(null,		
				
				"The point of this program is to distinguish between" + "\n" + 
				"all aspects of flow and strain associated with" + "\n" + 
				"progressive deformation. The deformation is" + "\n" + 
				"always plane strain, but may be pure shear, simple" + "\n" + 
				"shear, or a combination of pure shear and simple" + "\n" +
				"shear. The user must input the following: stretch (k" + "\n" +
				"= final length / original length) along the x-axis" + "\n" + 
				"(kx), stretch along the y-axis (ky), shear strain" + "\n" + 
				"gamma, and the number of increments of" + "\n" +
				"deformation. See notes for the program Shear Box" + "\n" + 
				"for more details." + "\n" + "\n" + 
				"In addition to plotting finite strain and the" + "\n" + 
				"progressive orientation of a material line, Strain" + "\n" + 
				"Theory also plots the orientation of the infinitesimal" + "\n" + 
				"strain axes, the flow apophyses, and determines the" + "\n" + 
				"kinematic vorticity number (Wk). All of these" + "\n" + 
				"parameters are \"infinitesimal\" and thus are defined" + "\n" + 
				"for only small deformations. The infinitesimal" + "\n" + 
				"strain axes are the directions that material lines are" + "\n" +
				"infinitesimally elongating or shortening the most." + "\n" + 
				"The finite strain axes are the directions that material" + "\n" + 
				"lines have elongated or shortened. If the rheology" + "\n" + 
				"of material is viscous, and the material is isotropic" + "\n" + 
				"and continuous, the infinitesimal strain axes are" + "\n" + 
				"parallel to the principal stress axes." + "\n" + "\n",
				
				"Scientific Background",JOptionPane.YES_NO_OPTION, 
				JOptionPane.INFORMATION_MESSAGE, null, buttons1, null);
	
		// index 1 is the "More Info" button
		if (j==1)
		{
			JOptionPane.showMessageDialog(null,
					
					"The flow apophyses are the directions in which" + "\n" + 
					"material particles move directly toward, directly" + "\n" +
					"away from, or show no relative motion with respect" + "\n" + 
					"to the origin. There are generally two flow" + "\n" + 
					"apophyses for two-dimensional deformation," + "\n" + 
					"although there is only one flow apophyses, parallel" + "\n" + 
					"to the x-axis, for simple shear (it is a" + "\n" + 
					"mathematically degenerate case)." + "\n" + "\n" +  
					"The kinematic vorticity number, Wk, is the ratio of" + "\n" + 
					"the rate of rotation over the rate of stretching." + "\n" + 
					"Because there is no net rotation rate in pure shear," + "\n" + 
					"Wk = 0. In simple shear, the rate of rotation is" + "\n" + 
					"equal to the rate of stretching and Wk = 1. Any" + "\n" + 
					"combination of pure shearing and simple shearing" + "\n" + 
					"results with a Wk between 0 and 1." + "\n" + "\n" + 
					"In contrast, the finite strain records the entire" + "\n" + 
					"(finite) history and thus changes during" + "\n" + 
					"deformation. Consequently, the finite strain axes" + "\n" + 
					"change orientation and magnitude during" + "\n" + 
					"progressive deformation." + "\n" + "\n"
					 ,"Scientific Background",
					JOptionPane.INFORMATION_MESSAGE);		
		}
	}	
	

	
	/**
	 * Advances one increment if any remain. It transforms the points by the incremental matrix
	 * about (400,350), then rebuilds the finite matrix from k instead of multiplying step
	 * matrices, so the ellipse readout depends only on k.
	 */
	public void defmForward()
	{	
		
		if ((k<steps)&&(input==true))
		{
			k=k+1;
			
			// Shifts each point to the origin, applies [[s11, s12],[0, s22]] and shifts it back; y
			// only scales because the matrix is upper triangular.
			for (l=0;l<4;l++)
			{
				xt[l]=x[l]-400;
				yt[l]=y[l]-350;
				x[l]=s11*(xt[l])+s12*(yt[l])+400;
				y[l]=s22*(yt[l])+350;
			}
			for (l=0;l<360;l++)
			{
				circxt[l]=circx[l]-400;
				circyt[l]=circy[l]-350;
				circx[l]=s11*(circxt[l])+s12*(circyt[l])+400;
				circy[l]=s22*(circyt[l])+350;
			}
			
			if (matline==true)
			{
				for (l=0;l<2;l++)
				{
					matxt[l]=matx[l]-400;
					matyt[l]=maty[l]-350;
					matx[l]=s11*(matxt[l])+s12*(matyt[l])+400;
					maty[l]=s22*(matyt[l])+350;
				}
			}
	   
			// Finite matrix after k steps: the diagonal stretches are powers of the per-step ones,
			// and the shear term uses the same log-ratio form with smallgamma scaled by k/steps.
			d[0][0] = Math.pow(s11,k);d[1][1]=Math.pow(s22,k);d[1][0] = 0;
			// Avoids the zero over zero in the shear term when both stretches coincide, as at k =
			// 0 or when kx = ky.
			if (d[0][0]==d[1][1])
			{
				d[0][0]=d[0][0]+0.00001;
				d[1][1]=d[1][1]-0.00001;
			}
			d[0][1]=-1*(smallgamma*k/steps)*((d[0][0]-d[1][1])/
					(Math.log(d[0][0])-Math.log(d[1][1])));

			// Transposes d, then forms ddt = D·Dᵀ, whose eigenvalues are the squared lengths of
			// the strain ellipse semi-axes.
			dt[0][0]=d[0][0];dt[0][1]=d[1][0];dt[1][0]=d[0][1];dt[1][1]=d[1][1]; 
			ddt[0][0]=(d[0][0])*(dt[0][0])+(d[0][1])*(dt[1][0]);
			ddt[0][1]=d[0][0]*dt[0][1]+d[0][1]*dt[1][1];
			ddt[1][0]=d[1][0]*dt[0][0]+d[1][1]*dt[1][0];
			ddt[1][1]=d[1][0]*dt[0][1]+d[1][1]*dt[1][1];
			// Roots of l² - trace·l + det = 0, with l1 taking the plus root. Pure shear with kx =
			// 2 and ky = 0.5 at k = steps gives ddt = diag(4, 0.25), so l1 = 4, l2 = 0.25 and
			// ellip = 4.
			a=1;b=-1*(ddt[0][0]+ddt[1][1]);c=ddt[0][0]*ddt[1][1]-ddt[0][1]*ddt[1][0];
			l1=(-b+Math.sqrt(Math.pow(b,2)-4*a*c))/(2*a);
			l2=(-b-Math.sqrt(Math.pow(b,2)-4*a*c))/(2*a);
			ellip=Math.sqrt(l1/l2);
			
			// Without shear ddt is diagonal and the eigenvector formulas would divide by zero, so
			// the long axis is set along whichever diagonal stretch is larger.
			if (d[0][1]==0)
			{
				if (d[0][0]>d[1][1])
				{
					e1=0;e2=Math.PI/2;
				}
				if (d[0][0]<d[1][1])
				{
					e1=Math.PI/2;e2=0;
				}
			}
			else
			{
				// Eigenvector angles taken from the rows of ddt - lI; atan keeps them within -90
				// to 90 degrees.
				e1=Math.atan((ddt[0][0]-l1)/-ddt[0][1]);
				e2=Math.atan(-ddt[1][0]/(ddt[1][1]-l2));
			}
			
			phi=e1*180/Math.PI;
			
			fsx[0]=400;
			fsy[0]=350;
			
			// Semi-axis ends lie 100·sqrt(l) pixels out, on the scale of the radius-100 circle;
			// the pure-shear example above puts the long axis end at (600, 350). The minor axis is
			// drawn in the opposite direction.
			fsx[1]=100*Math.sqrt(l1)*Math.cos(e1)+400;
			fsy[1]=100*Math.sqrt(l1)*Math.sin(e1)+350;
			fsx[2]=-100*Math.sqrt(l2)*Math.cos(e2)+400;
			fsy[2]=-100*Math.sqrt(l2)*Math.sin(e2)+350;
			
			repaint();
		}
		
	}
	
	/**
	 * Undoes one increment with the inverse matrix, then recomputes the finite matrix for the
	 * reduced k exactly as defmForward does; the finite readout is not drawn at k = 0.
	 */
	public void defmInverse()
	{
		
		if ((k>0)&&(input==true))
		{
			k=k-1;
			
			for (l=0;l<4;l++)
			{
				xt[l]=x[l]-400;
				yt[l]=y[l]-350;
				// The inverse is also upper triangular, so y only rescales by 1/s22.
				x[l]=i11*(xt[l])+i12*(yt[l])+400;
				y[l]=i22*(yt[l])+350;
			}
			for (l=0;l<360;l++)
			{
				circxt[l]=circx[l]-400;
				circyt[l]=circy[l]-350;
				circx[l]=i11*(circxt[l])+i12*(circyt[l])+400;
				circy[l]=i22*(circyt[l])+350;
			}
		
			if (matline==true)
			{
				for (l=0;l<2;l++)
				{
					matxt[l]=matx[l]-400;
					matyt[l]=maty[l]-350;
					matx[l]=i11*(matxt[l])+i12*(matyt[l])+400;
					maty[l]=i22*(matyt[l])+350;
				}
			}

			d[0][0] = Math.pow(s11,k);d[1][1]=Math.pow(s22,k);d[1][0] = 0;
			if (d[0][0]==d[1][1])
			{
				d[0][0]=d[0][0]+0.00001;
				d[1][1]=d[1][1]-0.00001;
			}
			d[0][1]=-1*(smallgamma*k/steps)*((d[0][0]-d[1][1])/
					(Math.log(d[0][0])-Math.log(d[1][1])));

			dt[0][0]=d[0][0];dt[0][1]=d[1][0];dt[1][0]=d[0][1];dt[1][1]=d[1][1]; 
			ddt[0][0]=(d[0][0])*(dt[0][0])+(d[0][1])*(dt[1][0]);
			ddt[0][1]=d[0][0]*dt[0][1]+d[0][1]*dt[1][1];
			ddt[1][0]=d[1][0]*dt[0][0]+d[1][1]*dt[1][0];
			ddt[1][1]=d[1][0]*dt[0][1]+d[1][1]*dt[1][1];
			a=1;b=-1*(ddt[0][0]+ddt[1][1]);c=ddt[0][0]*ddt[1][1]-ddt[0][1]*ddt[1][0];
			l1=(-b+Math.sqrt(Math.pow(b,2)-4*a*c))/(2*a);
			l2=(-b-Math.sqrt(Math.pow(b,2)-4*a*c))/(2*a);
			ellip=Math.sqrt(l1/l2);
			
			if (d[0][1]==0)
			{
				if (d[0][0]>d[1][1])
				{
					e1=0;e2=Math.PI/2;
				}
				if (d[0][0]<d[1][1])
				{
					e1=Math.PI/2;e2=0;
				}
			}
			else
			{
				e1=Math.atan((ddt[0][0]-l1)/-ddt[0][1]);
				e2=Math.atan(-ddt[1][0]/(ddt[1][1]-l2));
			}
			
			phi=e1*180/Math.PI;
			
			fsx[0]=400;
			fsy[0]=350;
			
			fsx[1]=100*Math.sqrt(l1)*Math.cos(e1)+400;
			fsy[1]=100*Math.sqrt(l1)*Math.sin(e1)+350;
			fsx[2]=-100*Math.sqrt(l2)*Math.cos(e2)+400;
			fsy[2]=-100*Math.sqrt(l2)*Math.sin(e2)+350;
			
			repaint();
		}
		
		
	}
	
	/**
	 * Places a component at grid cell (x, y) using the shared gbc, whose other settings are
	 * whatever the caller set last.
	 */
	void addGB(Container container, Component component, int x, int y)
	{
		gbc.gridx=x;
		gbc.gridy=y;
		container.add(component,gbc);
	}

	
}
