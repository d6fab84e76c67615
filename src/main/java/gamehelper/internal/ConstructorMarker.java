package gamehelper.internal;

public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
