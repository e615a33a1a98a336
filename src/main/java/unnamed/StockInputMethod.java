/*
 * Soft keyboard for stock trading input built on KeyboardImeBase. It takes key events from a
 * KeyboardView through the OnKeyboardActionListener callbacks. onCreateCandidates builds the alpha
 * and symbol keyboards for the theme, onCreateInputViewFrame returns the keyboard view, and
 * onStartInputView picks the keyboard and composing mode from the editor's input type. When
 * composing is on, letters collect in composingText, shown as a single suggestion, until a
 * separator, special key or close commits them. Shortcut keys commit fixed digit strings, and
 * close and code -101 are reported to an ImeActionListener.
 */
package unnamed;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.inputmethod.CandidateView;

import java.util.ArrayList;
import java.util.List;

public class StockInputMethod extends KeyboardImeBase implements
		KeyboardView.OnKeyboardActionListener {

	private KeyboardView keyboardView;
	private CandidateView candidateView;
	private ActionKeyboard currentKeyboard;
	private ActionKeyboard alphaKeyboard;
	private ActionKeyboard symbolKeyboard;

	private ActionKeyboard numberKeyboard;
	private ActionKeyboard numberKeyboardShifted;
	/**
	 * Letters typed but not yet committed; the editor shows them as composing text.
	 */
	private StringBuilder composingText = new StringBuilder();
	private long lastStartTime = 0;
	private CompletionInfo[] completions;
	private boolean capsLock;
	/**
	 * Time of the last shift press that did not toggle caps lock; 0 after a toggle.
	 */
	private long lastShiftTime;
	/**
	 * Filled from the word_separators string resource in initWindow. isWordSeparator needs
	 * initWindow to have run first.
	 */
	private String wordSeparators;

	/**
	 * Set per field in onStartInputView. When false, letters are committed one at a time.
	 */
	private boolean composingEnabled;

	/**
	 * True only for auto-complete fields in fullscreen mode. It makes commitCandidate use
	 * completions and stops updateSuggestions from touching the candidates.
	 */
	private boolean completionMode;

	/**
	 * Holds the screen width seen by the last keyboard build, not a keyboard type.
	 */
	private int lastKeyboardType;

	private ImeActionListener imeActionListener;
	
	/**
	 * API level 14 and up takes the platform's DeviceDefault theme; older levels take the app's
	 * own style.
	 */
	public StockInputMethod(Context service,int themeResId) {
		super(service,themeResId);
		
		if (Build.VERSION.SDK_INT >= 14) {
			service.setTheme(android.R.style.Theme_DeviceDefault);
		} else {
			service.setTheme(R.style.hexinTheme);
		}
	}

	/**
	 * The only suggestion offered is the composing text itself, for example "AB" while composing
	 * "AB". In completion mode the candidates are left alone.
	 */
	private void updateSuggestions() {
		if (!completionMode) {
			if (composingText.length() > 0) {
				List<String> list = new ArrayList<String>();
				list.add(composingText.toString());
				showSuggestions(list, true, true);
			} else {
				showSuggestions(null, false, false);
			}
		}
	}

	/**
	 * With composing text "ABC" the last letter is dropped and "AB" is shown. With "A", the text
	 * is cleared and an empty commit ends the composing region. With nothing composing, a DEL key
	 * press goes to the editor.
	 */
	private void handleBackspace() {
		final int length = composingText.length();
		if (length > 1) {
			composingText.delete(length - 1, length);
			getCurrentInputConnection().setComposingText(composingText, 1);
			updateSuggestions();
		} else if (length > 0) {
			composingText.setLength(0);
			getCurrentInputConnection().commitText("", 0);
			updateSuggestions();
		} else {
			sendKeyPress(KeyEvent.KEYCODE_DEL);
		}
		updateShiftFromCursor(getCurrentInputEditorInfo());
	}

	/**
	 * On the alpha keyboard, a double press can lock caps, and otherwise shift toggles. The number
	 * keyboards swap between their plain and shifted layouts instead of setting a shift state.
	 */
	private void toggleShift() {
		if (this.keyboardView != null) {
			final Keyboard keyboard = this.keyboardView.getKeyboard();
			if (this.alphaKeyboard == keyboard) {
				updateCapsLockState();
				keyboardView.setShifted(capsLock
						|| !keyboardView.isShifted());
			} else if (keyboard == this.numberKeyboard) {
				numberKeyboard.setShifted(true);
				this.keyboardView.setKeyboard(numberKeyboardShifted);
				numberKeyboardShifted.setShifted(true);
			} else if (keyboard == this.numberKeyboardShifted) {
				numberKeyboardShifted.setShifted(false);
				this.keyboardView.setKeyboard(numberKeyboard);
				numberKeyboard.setShifted(false);
			}
		}
	}

	/**
	 * Pending letters are committed before the window hides, so nothing typed is lost; listeners
	 * then get action -3.
	 */
	private void handleClose() {
        commitComposing(getCurrentInputConnection());
		hideWindowOnState(2);
		this.keyboardView.closing();
		sendImeAction(-3);
	}

	// a second shift press within 800 ms toggles caps lock
	private void updateCapsLockState() {
		long now = System.currentTimeMillis();
		// Example: a press at 1000 ms stores 1000. A press at 1500 falls inside 1000+800, toggles
		// caps lock and resets the time to 0, so a third press starts a new pair.
		if (this.lastShiftTime + 800 > now) {
			capsLock = !capsLock;
			lastShiftTime = 0;
		} else {
			lastShiftTime = now;
		}
	}

	private String getWordSeparators() {
		return this.wordSeparators;
	}

	/**
	 * Only code is used; primaryCode and keyCodes are ignored. Pending composing text is committed
	 * first so it stays ahead of the inserted digits.
	 */
	private void commitStringKey(int primaryCode, String code, int[] keyCodes) {
		commitComposing(getCurrentInputConnection());
		getCurrentInputConnection().commitText(String.valueOf(code), 1);
	}

	/**
	 * Shift uppercases the code only while the input view is shown. Letters extend composingText
	 * when composing is on, and anything else commits pending text and then the single character.
	 */
	private void handleCharKey(int primaryCode, int[] keyCodes) {

		if (isInputViewShown() && this.keyboardView.isShifted()) {
			primaryCode = Character.toUpperCase(primaryCode);
		}
		if (isLetter(primaryCode) && composingEnabled) {
			composingText.append((char) primaryCode);
			getCurrentInputConnection().setComposingText(composingText, 1);
			updateShiftFromCursor(getCurrentInputEditorInfo());
			updateSuggestions();
		} else {
			commitComposing(getCurrentInputConnection());
			String code = String.valueOf((char) primaryCode);
			getCurrentInputConnection().commitText(code, 1);
		}
	}

	/**
	 * Does nothing when nothing is composing; otherwise it commits the text, empties the buffer
	 * and clears the suggestion.
	 */
	private void commitComposing(InputConnection inputConnection) {
		if (composingText.length() > 0) {
			inputConnection.commitText(composingText, composingText.length());
			composingText.setLength(0);
			updateSuggestions();
		}
	}

	/**
	 * Acts only on the alpha keyboard. Shift is on when caps lock is set or the editor's cursor
	 * caps mode is non-zero, for example at the start of a sentence in a field that capitalises
	 * sentences.
	 */
	private void updateShiftFromCursor(EditorInfo attribute) {
		if (attribute != null && keyboardView != null
				&& alphaKeyboard == keyboardView.getKeyboard()) {

			boolean isShifted = false;
			if (capsLock) {
				isShifted = true;
			}
			EditorInfo ei = getCurrentInputEditorInfo();
			if (ei != null && ei.inputType != InputType.TYPE_NULL) {
				int caps = getCurrentInputConnection().getCursorCapsMode(
						attribute.inputType);

				isShifted |= caps != 0;
			}
			keyboardView.setShifted(isShifted);
		}
	}

	private boolean isLetter(int primaryCode) {

		return Character.isLetter(primaryCode);
	}

	private void sendKeyPress(int code) {
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));

	}

	/**
	 * Newline and digits go out as key events, and other characters are committed as text. Digit
	 * key codes run in order, so '7' maps to KEYCODE_0 + 7, which is KEYCODE_7.
	 */
	private void handleNonLetter(int primaryCode) {
		switch (primaryCode) {
		case '\n':
			sendKeyPress(KeyEvent.KEYCODE_ENTER);
			break;
		default:
			if (primaryCode >= '0' && primaryCode <= '9') {
				sendKeyPress(KeyEvent.KEYCODE_0 + primaryCode - '0');
			} else {
				getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
			}
			break;

		}
	}

	private void sendImeAction(int what) {
		if (imeActionListener != null) {
			imeActionListener.onImeAction(what);
		}
	}

	/**
	 * A valid index in completion mode commits that completion and clears the candidate view.
	 * Otherwise any composing text is committed, and a bad index with nothing composing does
	 * nothing.
	 */
	public void commitCandidate(int index) {
		if (completionMode && completions != null && index >= 0
				&& index < completions.length) {
			final CompletionInfo info = completions[index];
			getCurrentInputConnection().commitCompletion(info);
			if (candidateView != null) {
				candidateView.clear();
			}
			updateShiftFromCursor(getCurrentInputEditorInfo());
		} else if (composingText.length() > 0) {

			commitComposing(getCurrentInputConnection());
		}
	}

	@Override
	public void dismissWindow() {
		super.dismissWindow();
	}

	@Override
	public void initWindow() {
		super.initWindow();
		wordSeparators = context.getResources().getString(
				R.string.word_separators);

	}

	/**
	 * After the first build, keyboards are rebuilt only when getScreenWidth() changes; the number
	 * keyboards are never built here.
	 */
	@Override
	public void onCreateCandidates() {
		if (alphaKeyboard != null) {
			// The first build leaves lastKeyboardType at 0. The next call at width 1080 therefore
			// rebuilds once and stores 1080, and later calls at 1080 return early.
			int t = getScreenWidth();
			if (t == this.lastKeyboardType) {
				return;
			} else {
				lastKeyboardType = t;
			}
		}

		// A theme other than 0, 1 or 2 leaves alphaKeyboard unchanged, which is null before the
		// first build.
		if (this.theme == 0) {
			alphaKeyboard = new ActionKeyboard(this.context, R.xml.numbertoabckeyboard);
		} else if (this.theme == 1) {
			alphaKeyboard = new ActionKeyboard(this.context,
					R.xml.hexin_transaction_price);
		} else if (this.theme == 2) {
			alphaKeyboard = new ActionKeyboard(this.context,
					R.xml.hexin_transaction_volume);
		}

		symbolKeyboard = new ActionKeyboard(this.context, R.xml.abctonumberkeyboard);
	}

	/**
	 * Returns the keyboard view, showing the alpha keyboard, with this class as its key listener.
	 */
	@Override
	public View onCreateInputViewFrame() {
		this.keyboardView = (KeyboardView) getInflater().inflate(
				R.layout.input, null);
		this.keyboardView.setOnKeyboardActionListener(this);
		this.keyboardView.setKeyboard(this.alphaKeyboard);
		return this.keyboardView;
	}

	/**
	 * Returns the candidate view that shows suggestions; it calls back into this service.
	 */
	@Override
	public View onCreateInputView() {
		this.candidateView = new CandidateView(this.context);
		this.candidateView.setService(this);
		return this.candidateView;
	}
	
	@Override
	public void onStartCandidatesView(EditorInfo attribute, boolean restarting) {
		super.onStartCandidatesView(attribute, restarting);
		if (this.keyboardView != null) {
			this.keyboardView.setKeyboard(currentKeyboard);
			this.keyboardView.closing();
		}
	}
	
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		// Each new field starts with nothing composing and no suggestion.
		composingText.setLength(0);
		updateSuggestions();

		if (restarting) {
		} else {
			lastStartTime = 0;
		}

		// Reset first, so only the text class below can turn composing on.
		composingEnabled = false;
		completionMode = false;
		completions = null;
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			currentKeyboard = this.alphaKeyboard;
			composingEnabled = true;

			// Password, email, phonetic and URI fields switch composing off, so their letters are
			// committed one by one.
			final int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				composingEnabled = false;
			}
			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variation == InputType.TYPE_TEXT_VARIATION_PHONETIC
					|| variation == InputType.TYPE_TEXT_VARIATION_URI) {
				composingEnabled = false;
			}
			// Auto-complete fields also switch composing off; they use the editor's completions,
			// but only in fullscreen mode.
			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				composingEnabled = false;
				completionMode = isFullscreenMode();
			}
			updateShiftFromCursor(attribute);
			break;

		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
			currentKeyboard = this.numberKeyboard;
			break;

		case InputType.TYPE_CLASS_PHONE:
			currentKeyboard = this.numberKeyboard;
			break;

		default:
			currentKeyboard = this.alphaKeyboard;
			updateShiftFromCursor(attribute);
		}
		currentKeyboard.applyActionIcon(context.getResources(), attribute);
	}

	@Override
	public void finishComposing() {
		super.finishComposing();

		composingText.setLength(0);
		updateSuggestions();
		setCandidatesShown(false);
		this.currentKeyboard = alphaKeyboard;
		if (this.keyboardView != null) {
			this.keyboardView.closing();
		}

	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// A code whose character is in wordSeparators takes this path before the switch, so it
		// never reaches the special-key cases.
		if (isWordSeparator(primaryCode)) {
			if (composingText.length() > 0) {
				commitComposing(getCurrentInputConnection());
			}
			handleNonLetter(primaryCode);
			updateShiftFromCursor(getCurrentInputEditorInfo());
		} else {
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:

				handleBackspace();
				break;

			case Keyboard.KEYCODE_SHIFT:
				toggleShift();
				break;

			case Keyboard.KEYCODE_CANCEL:
				handleClose();
				break;

			// Toggles between the symbol and alpha keyboards; from any other keyboard it goes to
			// symbols.
			case Keyboard.KEYCODE_MODE_CHANGE:
				if (keyboardView != null) {
					ActionKeyboard newKeyboard = null;
					if (this.keyboardView.getKeyboard() == this.symbolKeyboard) { 
						newKeyboard = this.alphaKeyboard;
					} else {
						newKeyboard = this.symbolKeyboard;
					}
					this.keyboardView.setKeyboard(newKeyboard);
				}
				break;

			case -101:
				sendImeAction(-101);
				break;
				
			case -100:
			    showSoftKeyboard();
				break;

			// Shortcut keys commit fixed strings: -10000 gives "600", -30000 "300", -50000 "00"
			// and -50001 "000".
			case -10000:
			    commitStringKey(primaryCode, "600", keyCodes);
				break;

			case -30000:
			    commitStringKey(primaryCode, "300", keyCodes);
				break;

			case -50000:
			    commitStringKey(primaryCode, "00", keyCodes);
			    break;
			case -50001:
			    commitStringKey(primaryCode, "000", keyCodes);
				break;

			default:
				handleCharKey(primaryCode, keyCodes);
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		ic.beginBatchEdit();
		if (composingText.length() > 0) {
			commitComposing(ic);
		}
		ic.commitText(text, 0);
		ic.endBatchEdit();
		updateShiftFromCursor(getCurrentInputEditorInfo());
	}

	@Override
	public void swipeDown() {

		handleClose();
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public void swipeRight() {
		if (completionMode) {
			commitFirstCandidate();
		}
	}

	@Override
	public void swipeLeft() {
		handleBackspace();
	}

	public boolean isWordSeparator(int primaryCode) {
		return getWordSeparators().contains(String.valueOf((char) primaryCode));
	}

	public void setImeActionListener(ImeActionListener imeActionListener) {
		this.imeActionListener = imeActionListener;
	}

	/**
	 * Shows the candidates when there are suggestions or the extract UI is up, but never hides
	 * them here; a null list is still passed to the candidate view to clear it.
	 */
	public void showSuggestions(List<String> suggestions, boolean correction,
			boolean highlightFirst) {
		if (suggestions != null && suggestions.size() > 0) {
			setCandidatesShown(true);
		} else if (isExtractUiShown()) {
			setCandidatesShown(true);
		}

		if (candidateView != null) {
			this.candidateView.setSuggestions(suggestions, correction,
					highlightFirst);
		}

	}

	public void commitFirstCandidate() {
		commitCandidate(0);
	}

}
