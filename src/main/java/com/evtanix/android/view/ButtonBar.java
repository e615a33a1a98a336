/*
 * Builds a row of buttons from a menu record named by the linkMenuId attribute, keeps one of them
 * selected, and reports selection changes to a RangeListener. When the bar is built from XML, it
 * reads the styled attributes and then runs initNode. initNode calls loadMenu, which fills
 * parallel position-indexed lists (names, icons, button ids, data ids, styles, command values),
 * and then createButtons, which turns those lists into child Button views. Clicks and
 * setButtonFocus update both selectedButton and selectedIndex, while setSelectedIndex and
 * setSelectedId change only the index and notify the listener. The code-only constructor reads no
 * attributes and creates no buttons.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.AppHolder;
import unnamed.ComponentData;
import unnamed.EqPageElement;
import unnamed.EqMenuElement;
import unnamed.EqMenuNode;
import unnamed.AppServiceFacade;
import unnamed.AppUtils;
import unnamed.DrawableMap;
import unnamed.IntVector;
import unnamed.ObjectList;
import unnamed.RangeListener;
import unnamed.ResourceIds;

/**
 * <pre>
 * This widget designed to represent an array of  buttons under a switch-like 
 * functionality. In details, only one button could be marked selected at the 
 * same time.
 * </pre>
 */
public class ButtonBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Key looked up in the frame's data source to get the separator that splits a menu label into
	 * a display name and a command value.
	 */
	public static final String ID_STR_LINE_SEPARATOR = "101";
	public static final int INVALID_INDEX = -1;

	/**
	 * Child buttons in position order; indexOf on this list maps a clicked view back to its
	 * position.
	 */
	protected ArrayList buttons;
	private IntVector buttonIds;
	private ObjectList buttonNames;
	private IntVector styles;
	/**
	 * Number of menu entries; the parallel lists are sized to it, and every position accessor
	 * checks against it.
	 */
	private int count;
	protected IntVector dataIds;
	private ObjectList commandValues;
	private int selectedIndex;
	private RangeListener selectedChangeListener;
	protected Button selectedButton;
	/**
	 * Menu record id read from attribute index 9; 0 means no menu, so the bar stays empty.
	 */
	protected int linkMenuId = 0;
	private ObjectList iconNames;

	/**
	 * This flag is used to set the button to equal width layout.
	 */
	private boolean equalWidth = false;

	/**
	 * This flag is used to set the button to fill bottom height of current
	 * ButtonBar layout.
	 */
	protected boolean fillHeight = false;

	private ColorStateList textColors;

	private int textSize;

	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	/**
	 * Constructs only from super class.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * Constructs only from super class.
	 * 
	 * @param context
	 */
	public ButtonBar(Context context) {
		super(context);
	}

	/**
	 * Fetches the menu, may be the component type-three uses this method as a
	 * generic way of arranging the data.
	 */
	private void loadMenu() {

		// Nothing is loaded unless the record is a type-three EqMenuNode and the separator string
		// exists; otherwise count stays 0 and createButtons adds no views.
		if (this.linkMenuId != 0) {
			ComponentData entry = AppServiceFacade.getTableModel(this.linkMenuId);
			if ((entry instanceof EqMenuNode)) {
				EqMenuNode menu = (EqMenuNode) entry;
				if (!(menu.isTypeThree()))
					return;

				String separator = AppHolder.getFrame().getDataSource().getString(
						ID_STR_LINE_SEPARATOR);
				if (separator == null) {
					return; // no use to proceed.
				}

				// The lists are created anew, so a second call replaces any earlier contents.
				this.count = menu.getChildCount();
				this.iconNames = new ObjectList(this.count);
				this.buttonNames = new ObjectList(this.count);
				this.buttonIds = new IntVector(this.count);
				this.dataIds = new IntVector(this.count);
				this.styles = new IntVector(this.count);
				this.commandValues = new ObjectList(this.count);

				int maxWidth = 0;
				for (int i = 0; i < this.count; i++) {
					EqMenuElement element = menu.getEntry(i);
					String iconName = element.getCaption();
					String name = element.getLabel();
					// A label without the separator gets an empty command value; a label with it
					// is split, and only the first two pieces are used, as name and command value.
					String commandValues = "";
					if (name.contains(separator)) {
						String splits[] = AppUtils.splitString(name,
								separator);
						name = splits[0];
						commandValues = splits[1];
					}
					int dataId = element.getIndex();
					int buttonId = element.getId();
					int style = element.getKindCode();
					this.iconNames.add(iconName);
					this.buttonNames.add(name);
					this.buttonIds.add(buttonId);
					this.dataIds.add(dataId);
					this.styles.add(style);
					this.commandValues.add(commandValues);
					// maxWidth is measured in characters, not pixels, and drives padNames.
					maxWidth = Math.max(maxWidth, name.length());
				}

				padNames(maxWidth);

				// The start index is taken from menu.getCount() and not checked against count; if
				// it falls outside 0..count-1, no button starts selected.
				this.selectedIndex = (menu.getCount()); // initial selection
			}
		}
	}

	/**
	 * To pad short name strings into equal-length list.
	 * 
	 * @param maxLength
	 */
	private void padNames(int maxLength) {
		// Centres each shorter name with spaces, putting any odd extra space on the right. With
		// maxLength 6, "abc" has spaceSize 3, giving one space on each side plus one more on the
		// right, " abc  " (length 6); names already at maxLength are left as they are.
		if ((this.buttonNames != null) && (!(this.buttonNames.isEmpty()))
				&& (maxLength > 0)) {

			// Pads names.
			// This section deals with even-odd situations.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < this.count; i++) {
				String str = (String) this.buttonNames.getOrNull(i);
				int spaceSize = maxLength - str.length();
				if (spaceSize > 0) {
					int length = spaceSize / 2;

					// Appends left-side spaces.
					for (int j = 0; j < length; j++) {
						buffer.append(' ');
					}

					buffer.append(str);

					// Appends right-side spaces.
					for (int j = 0; j < length; j++) {
						buffer.append(' ');
					}

					// Appends one more space character if the number of spaces
					// is an odd
					// number.
					if (spaceSize % 2 != 0) {
						buffer.append(' ');
					}
					this.buttonNames.set(i, buffer.toString());
					// The buffer is shared across names, so it must be cleared after each write.
					buffer.setLength(0);
				}
			}
		}
	}

	/**
	 * A main cell-controller which invokes while a new item is selected or
	 * unselected.
	 * 
	 * @param oldIndex
	 * @param newIndex
	 */
	private final void notifySelectionChanged(int oldIndex, int newIndex) {
		// Reports both the index change and the data id at the new index; an out-of-range new
		// index gives data id 0. While the bar is built in the XML constructor no listener is set
		// yet, so the initial selection is not reported.
		if (this.selectedChangeListener != null) {
			this.selectedChangeListener.onPageRangeChanged(oldIndex, newIndex);

			int dataId = getDataId(newIndex);
			this.selectedChangeListener.onPageRemoved(dataId);
		}
	}

	/**
	 * Reads the styled attributes and builds the ButtonBar's UI.
	 * 
	 * @param context
	 * @param attrs
	 */
	private final void readAttributes(Context context, AttributeSet attrs) {
		// Attribute index 0 is an overall padding; when it is absent (default -1), indexes 1, 2, 3
		// and 4 give left, right, top and bottom separately, each defaulting to 0.
		if ((context != null) && (attrs != null)) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					ResourceIds.resourceIdsU);

			// To fetch padding.
			int padding = typedArray.getDimensionPixelSize(0, -1);
			if (padding < 0) {
				this.paddingLeft = typedArray.getDimensionPixelSize(1, 0);
				this.paddingTop = typedArray.getDimensionPixelSize(3, 0);
				this.paddingRight = typedArray.getDimensionPixelSize(2, 0);
				this.paddingBottom = typedArray.getDimensionPixelSize(4, 0);
			} else {
				setItemPadding(padding, padding, padding, padding);
			}
			this.linkMenuId = typedArray.getInteger(9, 0);
			this.equalWidth = typedArray.getBoolean(7, false);
			// In LinearLayout, fill height, use fill_parent.
			this.fillHeight = typedArray.getBoolean(8, false);
			// A null colour list or zero text size leaves the Button defaults in place in
			// createButtons.
			this.textColors = typedArray.getColorStateList(5);
			this.textSize = typedArray.getDimensionPixelSize(6, 0);

			typedArray.recycle();
		}
		EqPageElement currentPage = new EqPageElement(1);
		initNode(currentPage);
	}

	/**
	 * To fetch the resource id. If the current component has specified the icon
	 * name, and the icon drawable is not a null, a real resource id will be
	 * returned to replace the existing background id.
	 * 
	 * @param index
	 * @return drawable resource id.
	 */
	private int resolveBackground(int index) {

		// An icon is used only when the icon list is complete and DrawableMap returns a non-zero
		// id; otherwise position picks the shape. A single button is a middle piece, and with four
		// buttons index 0 is left, 3 is right, and 1 and 2 are middle.
		int background;

		if (this.iconNames != null && this.iconNames.size() == this.count) {
			String iconName = (String) this.iconNames.getOrNull(index);
			int extraId = DrawableMap.getDrawable(iconName, 0);
			if (extraId != 0) {
				background = extraId;
				return background;
			}
		}

		// The kind of button-background is: left, middle, right.
		if (this.count == 1) {
			background = R.drawable.button_bar_middle;
		} else if (index == 0) {
			background = R.drawable.button_bar_left;
		} else if (index == this.count - 1) {
			background = R.drawable.button_bar_right;
		} else {
			background = R.drawable.button_bar_middle;
		}
		return background;
	}

	/**
	 * Creates simple button view in a batch-supported order.
	 * 
	 */
	private void createButtons() {
		// Buttons are rebuilt only when the entry count differs from the current child count; when
		// the counts are equal, the existing views and their text are kept even if the lists
		// changed.
		if ((this.count == 0) || (this.count == getChildCount())) {
			return;
		}
		if (getChildCount() > 0) {
			removeAllViews();
		}
		this.buttons = new ArrayList(this.count);
		int buttonFocus = getSelectedIndex();
		for (int i = 0; i < this.count; i++) {
			Button button;

			// Fetches button name and the background drawable for the position.
			String text = getButtonName(i);
			int background = resolveBackground(i);

			button = new Button(getContext());
			// The tag holds the position as text and the view id is the data id, so entries
			// sharing a data id also share a view id.
			button.setTag("" + i);
			button.setSingleLine();
			button.setText(text);
			int dataId = getDataId(i);
			button.setId(dataId);
			// The initially selected button is reported as a change from -1.
			if (i == buttonFocus) {
				this.selectedButton = button;
				button.setSelected(true);
				notifySelectionChanged(-1, i);
			} else {
				button.setSelected(false);
			}

			// Only positive resource ids are applied as backgrounds.
			if (background > 0) {
				button.setBackgroundResource(background);
			}
			if (this.textColors != null) {
				button.setTextColor(this.textColors);
			}
			if (this.textSize > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
			}

			button.setOnClickListener(this);
			button.setPadding(this.paddingLeft, this.paddingTop,
					this.paddingRight, this.paddingBottom);
			this.buttons.add(button);

			// Equal width uses zero width with weight 1, so the LinearLayout splits the space
			// evenly; fillHeight takes effect only together with equalWidth.
			if (this.equalWidth && this.fillHeight) {
				addView(button, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.FILL_PARENT, 1.0F));
			} else if (this.equalWidth) {
				addView(button, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			} else {
				addView(button);
			}
		}
	}

	/**
	 * Fetches the button-id.
	 * 
	 * @param position
	 * @return button-id
	 */
	public int getButtonId(int position) {
		// Position accessors return 0, or null for names, outside 0..count-1 instead of throwing.
		int buttonId = 0;
		if ((position >= 0) && (position < getCount())) {
			buttonId = this.buttonIds.get(position);
		}
		return buttonId;
	}

	/**
	 * Fetches button-name according to the speecified position information.
	 * 
	 * @param position
	 * @return name
	 */
	public String getButtonName(int position) {
		String buttonName = null;

		if ((position >= 0) && (position < getCount())) {
			buttonName = (String) this.buttonNames.getOrNull(position);
		}
		return buttonName;
	}

	/**
	 * Fetches the command value at the specified position, which could be used
	 * to fetch the navigation-destination, or anything else.
	 * 
	 * @param position
	 * @return the string storing the command valued positioned at
	 */
	public String getCommandValue(int position) {
		// Both the list size and count are checked, so the result is null before loadMenu has
		// filled the list.
		if ((this.commandValues != null)
				&& (position < this.commandValues.size())) {
			if ((position >= 0) && (position < getCount())) {
				return (String) this.commandValues.getOrNull(position);
			}
		}
		return null;
	}

	/**
	 * Fetches the number of items.
	 * 
	 * @return number of items
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * Fetches the data-id of a specified position.
	 * 
	 * @param position
	 * @return the currently selected data-id
	 */
	public int getDataId(int position) {
		int dataId = 0;

		if ((position >= 0) && (position < getCount())) {
			dataId = this.dataIds.get(position);
		}
		return dataId;
	}

	/**
	 * Fetches the entire data-id list.
	 * 
	 * @return data-id integer vector
	 */
	public IntVector getDataIdList() {
		return this.dataIds;
	}

	/**
	 * Locates the index of the command-string's corresponding buttonbar item.
	 * 
	 * @param inputCommand
	 * @return the index of an input command-value
	 */
	public int getIndexWithCommandValue(String inputCommand) {
		// Returns the first matching position. inputCommand must not be null, and an empty
		// inputCommand matches the first entry that had no separator.
		if (this.commandValues != null) {
			int size = this.commandValues.size();
			for (int i = 0; i < size; i++) {
				String commandValue = getCommandValue(i);
				if ((inputCommand.equals(commandValue))) {
					return i;
				}
			}
		}
		return INVALID_INDEX;
	}

	/**
	 * Fetches the linked menu record id.
	 * 
	 * @return linked menu id
	 */
	public int getLinkMenuId() {
		return this.linkMenuId;
	}

	/**
	 * Fetches the current range-listener hooked to current buttonbar context.
	 * 
	 * @return range-listener for buttonbar
	 */
	public RangeListener getSelectedChangeListener() {
		return this.selectedChangeListener;
	}

	/**
	 * Fetches the currently selected index.
	 * 
	 * @return selected index
	 */
	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Initializes the buttons.
	 * 
	 * @param currentPage
	 */
	public void initNode(EqPageElement currentPage) {

		// get menus
		loadMenu();

		// create button, add to view
		createButtons();
	}

	/**
	 * Deals with click events.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// set current button selected
		if (this.selectedButton != null) {
			// The visual state is updated before the index, so the listener sees the new button
			// already selected; a view missing from buttons gives index -1.
			this.selectedButton.setSelected(false);
		}

		Button currentButton = (Button) v;
		currentButton.setSelected(true);
		this.selectedButton = currentButton;
		int index = this.buttons.indexOf(currentButton);
		setSelectedIndex(index);
	}

	/**
	 * Sets the currently focused button.
	 * 
	 * @param index
	 */
	public void setButtonFocus(int index) {
		// Indexes outside the created buttons are ignored, and the buttons list must already
		// exist, so this needs createButtons to have built the buttons.
		if ((index < 0) || (index >= this.buttons.size())) {
			return;
		}
		Button curBtn = (Button) this.buttons.get(index);
		if (curBtn != null) {
			if (this.selectedButton != null) {
				this.selectedButton.setSelected(false);
			}
			this.selectedButton = curBtn;

			this.selectedButton.setSelected(true);

			setSelectedIndex(index);
		} else {
			return;
		}

	}

	/**
	 * Sets the padding of each button array.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setItemPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}

	/**
	 * Links a broadcast-style range-listener with current ButtonBar's range.
	 * 
	 * @param selectedChangeListener
	 */
	public void setSelectedChangeListener(RangeListener selectedChangeListener) {
		this.selectedChangeListener = selectedChangeListener;
	}

	/**
	 * To make current selected-id be effective.
	 * 
	 * @param id
	 */
	public void setSelectedId(int id) {
		// Searches button ids, not data ids, and takes the first match; an unknown id leaves the
		// selection unchanged, and only the index is updated, not which button looks selected.
		int position = -1;
		int bound = this.buttonIds.size();
		for (int i = 0; i < bound; i++) {
			int value = getButtonId(i);
			if (value == id) {
				position = i;
				break;
			}
		}
		if (position != -1) {
			setSelectedIndex(position);
		}
	}

	/**
	 * Sets new selected-index<{@code selectedIndex}> for current UI.
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		// The listener is notified only on an actual change, so setting the same index twice
		// reports once.
		int oldIndex = this.selectedIndex;
		this.selectedIndex = selectedIndex;
		if (oldIndex != selectedIndex)
			notifySelectionChanged(oldIndex, selectedIndex);
	}
}
