/*
 * Checked exception that the Apriori constructor throws when given no transactions.
 */
package quavotia.engine.exception;

public class AprioriException extends Exception {
	private static final long serialVersionUID = 1L;

	public AprioriException(String message) {
		super(message);
	}
}
