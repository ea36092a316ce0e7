/*
 * Lets the user pick which of seventeen message fields to keep, in a fixed-size frame with one
 * checkbox per field. Each checkbox's action listener copies its state into a matching boolean,
 * and the getters return those booleans, so callers see only what the user clicked. All the
 * booleans start false. Done and the window's close button both hide the frame rather than dispose
 * it, so one instance can be shown again with its choices intact.
 */
package pelreLin.base.corpus.gui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class Preferences extends JFrame 
{

	private static final long serialVersionUID = 1L;
	/**
	 * Mirrors of the checkboxes, updated only by their action listeners. Calling setSelected on a
	 * checkbox in code fires no action event, so it would leave the matching flag unchanged.
	 */
	private transient boolean keepTime = false, keepMessageClass=false, keepPeriod = false, keepGroup = false;
	private transient boolean keepLabels = false, keepOutcome = false, keepThread = false, keepVIP = false;
	private transient boolean keepNoise = false, keepResponse = false, keepReplyTo = false;
	private transient boolean keepFrom = false, keepTo = false, keepCC = false;
	private transient boolean keepBCC = false, keepSubject = false, keepBody = false;	
		
	/**
	 * Each checkbox pairs with the flag and the getter of the same name. Adding a field means
	 * adding all three, plus a listener and a grid row.
	 */
	private final transient JCheckBox messageClassCheck = new JCheckBox("Keep MessageClass");
	private final transient JCheckBox timeCheck = new JCheckBox("Keep Time");
	private final transient JCheckBox periodCheck = new JCheckBox("Keep Period");
	private final transient JCheckBox groupCheck = new JCheckBox("Keep Group");
	private final transient JCheckBox labelsCheck = new JCheckBox("Keep Labels");
	private final transient JCheckBox outcomeCheck = new JCheckBox("Keep Outcome");
	private final transient JCheckBox threadCheck = new JCheckBox("Keep Thread");
	private final transient JCheckBox vipCheck = new JCheckBox("Keep VIP");
	private final transient JCheckBox noiseCheck = new JCheckBox("Keep Noise");
	private final transient JCheckBox responseCheck = new JCheckBox("Keep Response");
	private final transient JCheckBox replyToCheck = new JCheckBox("Keep Reply To");
	private final transient JCheckBox fromCheck = new JCheckBox("Keep From");
	private final transient JCheckBox toCheck = new JCheckBox("Keep To");
	private final transient JCheckBox ccCheck = new JCheckBox("Keep CC");
	private final transient JCheckBox bccCheck = new JCheckBox("Keep BCC");
	private final transient JCheckBox subjectCheck = new JCheckBox("Keep Subject");
	private final transient JCheckBox bodyCheck = new JCheckBox("Keep Body");
		
	private final transient JButton doneButton = new JButton("Done");

	public Preferences()
	{
	    Container pane = this.getContentPane();
	    GridBagConstraints c = new GridBagConstraints();
	    int row = 0;
	    int col = 0;
	    // Size is set directly and pack is never called, so all eighteen rows share the 270 by 490
	    // frame. weighty 1.0 on each row spreads the leftover height evenly among them.
	    setSize(270,490);
	    setResizable(false);
	    // Vertical fill with a west anchor keeps each checkbox at its natural width, against the
	    // 16-pixel left inset.
	    c.fill = GridBagConstraints.VERTICAL;
	    c.anchor = GridBagConstraints.WEST;
	    c.weightx = 1.0;
	    c.weighty = 1.0;
	    c.insets = new Insets(4,16,4,16);

	    pane.setLayout(new GridBagLayout());
	    setTitle("Choose which fields to keep.");

	    // col stays 0 throughout, so every component goes in the single column 0. The later blocks
	    // that write 0 directly have the same effect.
	    c.gridx = col;
	    // row is post-incremented, giving message class row 0, time row 1 and so on, down to body
	    // at row 16.
	    c.gridy = row++;
	    messageClassCheck.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// getSelectedObjects returns null when the box is unticked, so the flag is true
			// exactly when the box is ticked.
			keepMessageClass= (messageClassCheck.getSelectedObjects()!=null);
		}
	    });
	    pane.add(messageClassCheck, c);
	    
	    c.gridx = col;
	    c.gridy = row++;
	    timeCheck.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    keepTime = (timeCheck.getSelectedObjects()!=null);
		}
	    });
	    pane.add(timeCheck, c);

	    c.gridx = col;
	    c.gridy = row++;
	    periodCheck.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
			keepPeriod= (periodCheck.getSelectedObjects()!=null);
		}
	    });
	    pane.add(periodCheck, c);
	    
	    c.gridx = col;
	    c.gridy = row++;
	    groupCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				keepGroup = (groupCheck.getSelectedObjects()!=null);
			}
		    });
		    pane.add(groupCheck, c);

		    c.gridx = col;
		    c.gridy = row++;
		    labelsCheck.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					keepLabels = (labelsCheck.getSelectedObjects()!=null);
				}
			    });
			    pane.add(labelsCheck, c);

			    c.gridx = col;
			    c.gridy = row++;
			    outcomeCheck.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						keepOutcome = (outcomeCheck.getSelectedObjects()!=null);
					}
				    });
				    pane.add(outcomeCheck, c);
				    
				    c.gridx = col;
				    c.gridy = row++;
				    threadCheck.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							keepThread = (threadCheck.getSelectedObjects()!=null);
						}
					    });
					    pane.add(threadCheck, c);

					    c.gridx = col;
					    c.gridy = row++;
					    vipCheck.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								keepVIP = (vipCheck.getSelectedObjects()!=null);
							}
						    });
						    pane.add(vipCheck, c);
						    
						    c.gridx = col;
						    c.gridy = row++;
						    noiseCheck.addActionListener(new ActionListener(){
								public void actionPerformed(ActionEvent e){
									keepNoise = (noiseCheck.getSelectedObjects()!=null);
								}
							    });
							    pane.add(noiseCheck, c);
							    
							    c.gridx = 0;
							    c.gridy =row++;
							    responseCheck.addActionListener(new ActionListener(){
									public void actionPerformed(ActionEvent e){
										keepResponse= (responseCheck.getSelectedObjects()!=null);
									}
								    });
								    pane.add(responseCheck, c);
								    
								    c.gridx = 0;
								    c.gridy = row++;
								    replyToCheck.addActionListener(new ActionListener(){
										public void actionPerformed(ActionEvent e){
											keepReplyTo = (replyToCheck.getSelectedObjects()!=null);
										}
									    });
									    pane.add(replyToCheck, c);
									    
									    c.gridx = 0;
									    c.gridy =row++;

									    // From, To, CC and BCC follow the same listener pattern.
									    // The order of these blocks is the order the boxes appear
									    // on screen.
									    fromCheck.addActionListener(new ActionListener(){
											public void actionPerformed(ActionEvent e){
												keepFrom = (fromCheck.getSelectedObjects()!=null);
											}
										    });
										    pane.add(fromCheck, c);

										    c.gridx = 0;
										    c.gridy =row++;
										    toCheck.addActionListener(new ActionListener(){
												public void actionPerformed(ActionEvent e){
													keepTo = (toCheck.getSelectedObjects()!=null);
												}
											    });
											    pane.add(toCheck, c);
											    
											    c.gridx = 0;
											    c.gridy =row++;
											    ccCheck.addActionListener(new ActionListener(){
													public void actionPerformed(ActionEvent e){
														keepCC = (ccCheck.getSelectedObjects()!=null);
													}
												    });
												    pane.add(ccCheck, c);
												    
												    c.gridx = 0;
												    c.gridy =row++;


												    bccCheck.addActionListener(new ActionListener(){
														public void actionPerformed(ActionEvent e){
															keepBCC = (bccCheck.getSelectedObjects()!=null);
														}
													    });
													    pane.add(bccCheck, c);
													    
													    c.gridx = 0;
													    c.gridy =row++;


													    subjectCheck.addActionListener(new ActionListener(){
															public void actionPerformed(ActionEvent e){
																keepSubject = (subjectCheck.getSelectedObjects()!=null);
															}
														    });
														    pane.add(subjectCheck, c);
														    
														    c.gridx = 0;
														    c.gridy =row++;


														    bodyCheck.addActionListener(new ActionListener(){
																public void actionPerformed(ActionEvent e){
																	keepBody = (bodyCheck.getSelectedObjects()!=null);
																}
															    });
															    pane.add(bodyCheck, c);
	    
	    c.gridx = 0;
	    // Done gets no top inset and 8 pixels below, and sits in row 17 under the last checkbox.
	    c.insets = new Insets(0,16,8,16);
	    c.gridy = row++;
	    doneButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    // Hides rather than disposes, so the flags and checkbox states survive for the getters
		    // and for the next time the frame is shown.
		    setVisible(false);
		}
	    });
	    pane.add(doneButton, c);
	    
	    // Closing by the title bar hides the frame just as Done does.
	    setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
	 /**
	  * The getters read the flags, not the checkboxes. They can be called in any order, even while
	  * the frame is still open.
	  */
	 public boolean getKeepTime() { return keepTime; }
	    public boolean getKeepPeriod() { return keepPeriod; }
	    public boolean getKeepGroup() { return keepGroup; }

	    public boolean getKeepOutcome() { return keepOutcome; }
	    public boolean getKeepThread() { return keepThread; }
	    public boolean getKeepLabels() { return keepLabels; }

	    public boolean getKeepVIP() { return keepVIP; }
	    public boolean getKeepNoise() { return keepNoise; }
	    public boolean getKeepResponse() { return keepResponse; }

	    public boolean getKeepReplyTo() { return keepReplyTo; }
	    public boolean getKeepFrom() { return keepFrom; }
	    public boolean getKeepTo() { return keepTo; }
	    public boolean getKeepCC() { return keepCC; }
	    public boolean getKeepBCC() { return keepBCC; }

	    public boolean getKeepSubject() { return keepSubject; }
	    public boolean getKeepBody() { return keepBody; }
	    
	    public boolean getKeepMessageClass() { return keepMessageClass;}
	    
	    }
