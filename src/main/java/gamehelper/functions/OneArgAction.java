package gamehelper.functions;

public interface OneArgAction {

    Object invoke(Object obj);
}
