/*
 * A singleton text sink that reports itself disabled and throws UnsupportedOperationException from
 * every append and write, so callers check isEnabled before writing.
 */
package app.text;

public final class NullTextSink extends TextSink
{
	public static final NullTextSink INSTANCE = new NullTextSink();

	private NullTextSink()
	{
		super();
	}

	@Override
	public final void append(char c)
	{
		unsupported();
	}

	@Override
	public final void append(String s)
	{
		unsupported();
	}

	@Override
	public final void write(String s)
	{
		unsupported();
	}

	private static void unsupported()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	public static NullTextSink getInstance()
	{
		return INSTANCE;
	}
}
