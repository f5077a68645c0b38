/*
 * Checks Visualizer from outside and inside. main launches it as a separate JVM and returns its
 * merged output, and the first three tests use that to check the saved image, a full game with the
 * stub player, and how a player's start failure and error output show up. drawsTheGame instead
 * plays one move in process and reads pixel colours from the painted maze.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(120)
class VisualizerTest {

    // Runs Visualizer.main in a child JVM and returns what it prints once it has exited.
    static String main(String... args) throws Exception {
        // Uses the running JDK and target/classes, so the main classes must already be compiled.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "Visualizer"));
        cmd.addAll(List.of(args));
        // Merging standard error makes the player's and launcher's error messages part of the
        // returned text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        return out;
    }

    @Test
    void exportsTheInitialMaze(@TempDir File dir) throws Exception {
        File png = new File(dir, "maze.png");
        main("-output", png.getPath(), "-zoom", "4", "-seed", "4", "-H", "15", "-W", "25");
        BufferedImage img = ImageIO.read(png);
        // 25 columns and 15 rows at zoom 4 give 100 by 60 pixels.
        assertEquals(100, img.getWidth());
        assertEquals(60, img.getHeight());

        CollapsingMaze cm = new CollapsingMaze();
        cm.H = 15;
        cm.W = 25;
        cm.init("4", false);
        int[] kinds = new int[3];
        for (int i = 0; i < 15; ++i) {
            for (int j = 0; j < 25; ++j) {
                boolean start = i == cm.curR && j == cm.curC;
                // Blue marks the start, white open cells, orange coins and black walls.
                int c = start ? 0x0000FF : cm.maze[i][j] == 0 ? 0xFFFFFF : cm.maze[i][j] == 1 ? 0xFFBA00 : 0;
                // The pixel 3 in from each 4-pixel cell's corner is taken as that cell's colour.
                assertEquals(c, img.getRGB(j * 4 + 3, i * 4 + 3) & 0xFFFFFF);
                // Cell value + 1 indexes kinds: wall 0, open 1, coin 2; the start counts as open.
                kinds[start ? 1 : cm.maze[i][j] + 1]++;
            }
        }
        assertTrue(kinds[0] > 0 && kinds[1] > 1 && kinds[2] > 0);
    }

    @Test
    void playsTheStandInPlayer() throws Exception {
        // The stub runs through the java source launcher, so the test must run from the project
        // root.
        String out = main("-exec", "java stubs/Player.java", "-novis", "-seed", "2", "-H", "10", "-W", "10");
        // The pattern must match the whole output, so nothing else may be printed.
        Matcher m = Pattern.compile("H = 10, W = 10, T = \\d+\nScore = (\\d+)\n").matcher(out);
        assertTrue(m.matches(), out);
        assertTrue(Integer.parseInt(m.group(1)) > 0);
    }

    @Test
    void showsWhatThePlayerSaysOrWhyItDoesNotStart() throws Exception {
        // The start failure is printed, then the game runs without a player and scores 0.
        String out = main("-exec", "no-such-player", "-novis", "-seed", "3");
        assertTrue(out.contains("Cannot run program \"no-such-player\""), out);
        assertTrue(out.endsWith("Score = 0\n"), out);

        // A player's standard error is passed on.
        out = main("-exec", "ls /no-such-dir", "-novis", "-seed", "3");
        assertTrue(out.contains("/no-such-dir"), out);
    }

    @Test
    void drawsTheGame() {
        // Seed 495: the player steps from (5, 3) left onto a coin, with a wall at (5, 4).
        CollapsingMaze cm = new CollapsingMaze();
        cm.H = 10;
        cm.W = 10;
        Visualizer vis = Visualizer.vis = new Visualizer(cm, 0);
        Visualizer.MazeVis mv = vis.new MazeVis();
        vis.getContentPane().add(mv);
        vis.setVisible(true);
        cm.runTest(new LongTest("printf L", "495", vis));

        BufferedImage img = new BufferedImage(mv.getWidth(), mv.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        mv.paint(g);
        // The y of row 5, counted from mv.top in 10-pixel cells, below an offset of 15 pixels plus
        // the font ascent.
        int y = 15 + g.getFontMetrics().getAscent() + (5 - mv.top) * 10;
        // After the single L move: the player at column 2, the collapsed cell at 3, the wall at 4.
        assertEquals(Color.blue.getRGB(), img.getRGB((2 - mv.left) * 10 + 5, y));
        assertEquals(Color.red.getRGB(), img.getRGB((3 - mv.left) * 10 + 5, y));
        assertEquals(Color.black.getRGB(), img.getRGB((4 - mv.left) * 10 + 5, y));
        vis.dispose();
    }
}
