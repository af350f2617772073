/**
 * The <code>Development</code> class.
 * Just contains one static boolean that is used for development stuff.
 */
public class Development {
	/** A boolean constant that should be set to YES for development purposes.
	<code> if (Development.Yes) { // do something development-ish } </code>
	When set to false, the development-ish code should be optimized away. */
	public final static boolean Yes = false;
}
