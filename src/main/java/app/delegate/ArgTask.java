/*
 * Runnable that holds a RootActivity and four int values in public final fields, each set once by
 * the constructor.
 */
package app.delegate;

public final class ArgTask implements Runnable {
	public final int first, second, third, fourth;
	public final RootActivity target;

	public ArgTask(final RootActivity target, final int one, final int two, final int three, final int four) {
		this.target = target;
		this.first = one;
		this.second = two;
		this.third = three;
		this.fourth = four;
	}

	@Override
	public final void run() {
	}
}
