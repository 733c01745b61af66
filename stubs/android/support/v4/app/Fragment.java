// Stand-in for the support library's Fragment type, which koi 0.5.4 was built against: koi's Fragment
// overloads name it, so javac needs the type to choose among them. The app's fragments are androidx ones.
package android.support.v4.app;

public class Fragment {
}
