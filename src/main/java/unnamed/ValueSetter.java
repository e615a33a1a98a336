/*
 * apply copies the inherited value into the inherited current field.
 */
package unnamed;

public class ValueSetter extends BaseValue {
	public ValueSetter(int valueId, Object value) {
		super(valueId, value);
	}
	
	public void apply() {
		current = value;
	}
}
