/*
 * Declares an empty public class Extra in the Text package; it has no fields or methods.
 */
package Text;

public class Extra {}
