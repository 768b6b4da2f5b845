/*
 * Three shared instances, FIRST, SECOND and THIRD, carry kind 0, 1 and 2, and the override of i()
 * switches on that kind.
 */
package app.xml.escape;

public final class ChoiceKind extends a.a_2 {

    public static final ChoiceKind FIRST = new ChoiceKind(0);

    public static final ChoiceKind SECOND = new ChoiceKind(1);

    public static final ChoiceKind THIRD = new ChoiceKind(2);

    public final int kind;

    public ChoiceKind(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final int i() {
        switch (kind) {
            case 0:
                throw null;
            case 1:
                throw null;
            default:
                throw null;
        }
    }
}
