package gamehelper.functions;

public interface Callback<R> {

    R invoke();
}
