package unnamed;

public interface Disposable
{

    public abstract void dispose();
}
