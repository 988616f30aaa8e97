package inject;

/** What Dagger generates to fill a class's injected fields; each one's static members set one field. */
public interface Injector<T> {
}
