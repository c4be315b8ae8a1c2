/*
 * Base class that accepts a null completion or one whose context is mr.g_2.a and throws otherwise.
 * getContext always returns mr.g_2.a.
 */
package or;

public abstract class g_2 extends a_2 {
    public g_2(mr.d_2<Object> completion) {
        super(completion);
        if (completion != null && completion.getContext() != mr.g_2.a) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final mr.f_2 getContext() {
        return mr.g_2.a;
    }
}
