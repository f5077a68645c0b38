import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;

public class LongTest {

    String seed;
    Visualizer vis;
    Process proc;

    public LongTest(String exec, String seed, Visualizer vis) {
        this.seed = seed;
        this.vis = vis;

        // Without -exec there is no player; one that cannot be started leaves proc null too.
        if (exec != null) {
            try {
                // The player's debug output on its standard error goes to the tester's.
                proc = new ProcessBuilder(exec.split(" ")).redirectError(Redirect.INHERIT).start();
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
        }
    }
}
