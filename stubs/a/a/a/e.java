// Stand-in for the rate-prompt library's button listener: hears which dialog button was chosen.
package a.a.a;

public interface e {
    void a(int which);
}
