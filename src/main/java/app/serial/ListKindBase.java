/*
 * Abstract SerialKind base for four nested kinds: class, array, map and singleton. Each is a final
 * subclass that exposes one instance through its static instance field and passes 0 to the base
 * constructor.
 */
package app.serial;

public abstract class ListKindBase extends SerialKind {

    public ListKindBase(int i) {
    }

    public static final class ClassKind extends ListKindBase {
        public static final ClassKind instance = new ClassKind();

        public ClassKind() {
            super(0);
        }
    }

    public static final class ArrayKind extends ListKindBase {
        public static final ArrayKind instance = new ArrayKind();

        public ArrayKind() {
            super(0);
        }
    }

    public static final class MapKind extends ListKindBase {
        public static final MapKind instance = new MapKind();

        public MapKind() {
            super(0);
        }
    }

    public static final class SingletonKind extends ListKindBase {
        public static final SingletonKind instance = new SingletonKind();

        public SingletonKind() {
            super(0);
        }
    }
}
