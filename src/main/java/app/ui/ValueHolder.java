package app.ui;

import values.ValueSource;

/**
 * The type argument is accepted but not stored.
 */
public final class ValueHolder implements ValueSource {

	public final Object value;

	public ValueHolder(int type, Object value) {
		super();

		this.value = value;
	}
}
