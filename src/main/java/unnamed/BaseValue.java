/*
 * Adds routing fields and two one-way flags to ActionParam. prepared can only turn on and valid
 * can only turn off, so neither can be reset on the same object.
 */
package unnamed;

/**
 * A page parameter that can be aimed at one page (pageId) or at all pages of a queue
 * (ALL_PAGES, the default). ValueSetter.apply copies the pending value into current.
 */
public class BaseValue extends ActionParam {
	public static final int ALL_PAGES = -1;

	protected Object value;
	/**
	 * Null until something copies value into it.
	 */
	protected Object current;
	public int pageId = ALL_PAGES;
	public int requestId;
	public int frameId;
	private boolean prepared = false;
	private boolean valid = true;

	public BaseValue(int valueId, Object value) {
		super(valueId, value);
		this.value = value;
	}

	/** Marks the value as set up before the page that takes it is shown. */
	public void prepare() {
		prepared = true;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void markInvalid() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}
}
