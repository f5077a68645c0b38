import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CollapsingMazeTest {

    String printed;

    // Plays a 10 x 10 test with a scripted player that prints the given moves, one a line.
    CollapsingMaze play(String seed, String moves) {
        CollapsingMaze cm = new CollapsingMaze();
        cm.H = 10;
        cm.W = 10;
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            cm.runTest(new LongTest("printf " + moves.replace(" ", "\\n") + "\\n", seed, null));
        } finally {
            System.setOut(stdout);
        }
        printed = buf.toString();
        return cm;
    }

    @Test
    void turnsDrillStepAndTakeCoins() {
        // Seed 495: T = 3, the player at (5, 3) with a coin on its left and a wall on its right.
        CollapsingMaze cm = play("495", "R R");
        assertTrue(printed.startsWith("H = 10, W = 10, T = 3"));
        assertEquals(-1, cm.maze[5][4]);
        assertEquals(2, cm.drilled[5][4]);
        assertEquals(2, cm.time);
        assertEquals(3, cm.curC);

        cm = play("495", "R R R R");
        assertEquals(4, cm.curC);
        assertEquals(-2, cm.maze[5][3]);
        assertEquals(0, cm.drilled[5][3]);
        assertEquals(4, cm.time);

        cm = play("495", "L");
        assertEquals(2, cm.curC);
        assertEquals(0, cm.maze[5][2]);
        assertEquals(1, cm.L);
        assertTrue(printed.endsWith("Score = 1\n"));
    }

    @Test
    void gameEnds() {
        CollapsingMaze cm = play("495", "X L");
        assertTrue(printed.contains("Invalid move: X"));
        assertEquals(0, cm.time);
        assertEquals(0, cm.L);

        // Seed 238 starts on the top row.
        cm = play("238", "L U L");
        assertTrue(printed.contains("Invalid move: U"));
        assertEquals(1, cm.time);

        // Seed 7 keeps a player that goes left and right inside the maze.
        cm = play("7", "L R ".repeat(60));
        assertEquals(100, cm.time);
        assertTrue(printed.endsWith("Score = " + cm.L + "\n"));
    }
}
