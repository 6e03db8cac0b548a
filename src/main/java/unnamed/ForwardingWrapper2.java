/*
 * A final BaseWrapper that only passes its SourceHandle to the superclass.
 */
package unnamed;

public final class ForwardingWrapper2 extends BaseWrapper {

	public ForwardingWrapper2(SourceHandle source) {
		super(source);
	}

}
