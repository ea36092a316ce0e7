package pelreLin.expansion;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Factory to create custom GridBagConstraints to address what I felt the needs
 * were of the current interface.
 */

// FUTURE: use relative layout class
public class ConstraintFactory
{
  /**
   * Each outer inset applies only to the edge it names; all other sides get the inner inset.
   */
  private final transient int topInset;
  private final transient int leftInset;
  private final transient int bottomInset;
  private final transient int rightInset;
  private final transient int innerInset;

  /**
   * Only LABEL and FIELD change the type settings, and only TOPMOST and BOTTOMMOST change the
   * outer insets; MIDDLE or any other value keeps the inner insets.
   */
  public static final int MIDDLE = 0;
  public static final int TOPMOST = 1;
  public static final int BOTTOMMOST = 2;
  public static final int LABEL = 3;
  public static final int FIELD = 4;

  /**
   * Constructor that sets up the default constraints
   *
   * @param topInset Compulsory inset for the '1st' component row
   * @param leftInset Compulsory inset for the 'left' component column
   * @param bottomInset Compulsory inset for the 'final' component row
   * @param rightInset Compulsory inset for the 'right' component column
   * @param innerInset Compulsory inset for the 'inner' component
   */
  public ConstraintFactory(int topInset, int leftInset, int bottomInset, int rightInset, int innerInset)
  {
    this.topInset = topInset;
    this.leftInset = leftInset;
    this.bottomInset = bottomInset;
    this.rightInset = rightInset;
    this.innerInset = innerInset;
  }

  /**
   * Returns a single-column constraint object
   * @param gridx grid x column
   * @param gridy grid y row
   * @param type component (LABEL|FIELD)
   * @param position where in panel component stands (MIDDLE|TOPMOST|BOTTOMMOST)
   * @return Constraint
   */
  public GridBagConstraints getConstraint(int gridx, int gridy, int type, int position)
  {
    // Spans one column and takes no extra height.
    return getConstraint(gridx, gridy, 1, 0.0, type, position);
  }

  /**
   * Returns a multiple-column constraint object
   * @param gridx grid x column
   * @param gridy grid y row
   * @param width number of columns the component spans
   * @param type field or label
   * @param placement topmost, bottommost or middle
   * @return Constraint
   */
  public GridBagConstraints getConstraint(int gridx, int gridy, int width, int type, int placement)
  {
    return getConstraint(gridx, gridy, width, 0.0, type, placement);
  }

  /**
   * Returns a multiple-column constraint object that wants weighty
   * @param gridx grid x column
   * @param gridy grid y row
   * @param width number of columns the component spans
   * @param weighty how much the objects in this row want to "take"
   * @param type field or label
   * @param placement topmost, bottommost or middle
   * @return Constraint
   */
  public GridBagConstraints getConstraint(
      int gridx, int gridy, int width, double weighty, int type, int placement)
  {
    GridBagConstraints constraint = new GridBagConstraints();
    constraint.gridx = gridx;
    constraint.gridy = gridy;
    constraint.gridwidth = width;

    constraint.weighty = weighty;

    // All sides start at the inner inset. Example: factory(10, 5, 10, 5, 2) with LABEL and MIDDLE
    // gives insets of top 2, left 5, bottom 2, right 2.
    Insets insets = new Insets(innerInset, innerInset, innerInset, innerInset);

    // Labels sit right-aligned at their natural size and take no extra width; fields fill
    // horizontally and take all extra width.
    if (type == LABEL)
    {
      insets.left = leftInset;
      constraint.anchor = GridBagConstraints.EAST;
      constraint.fill = GridBagConstraints.NONE;
      constraint.weightx = 0.0;
    }
    if (type == FIELD)
    {
      insets.right = rightInset;
      constraint.anchor = GridBagConstraints.WEST;
      constraint.fill = GridBagConstraints.HORIZONTAL;
      constraint.weightx = 1.0;
    }
    // When the row takes extra height, labels pin to the top right and fields to the top left,
    // filling both ways.
    if (weighty > 0.0)
    {
      if (type == LABEL)
      {
        constraint.anchor = GridBagConstraints.NORTHEAST;
      }
      if (type == FIELD)
      {
        constraint.anchor = GridBagConstraints.NORTHWEST;
        constraint.fill = GridBagConstraints.BOTH;
      }
    }

    // Placement is a single value, so one component cannot get both the top and the bottom outer
    // insets.
    if (placement == TOPMOST)
    {
      insets.top = topInset;
    }
    if (placement == BOTTOMMOST)
    {
      insets.bottom = bottomInset;
    }

    // Every call builds new Insets and constraints, so callers may change the result without
    // affecting other components.
    constraint.insets = insets;

    return constraint;
  }
}
