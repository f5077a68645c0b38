/*
 * Generates a random maze from a seed and plays one game in it against a player process. init
 * fills the grid (-1 wall, 1 coin, 0 open) and picks a start cell. runTest calls init, sends the
 * whole grid to the player, then applies one move per line until the turn limit, the end of input
 * or an invalid move. Each applied turn updates maze, drilled, curR, curC, time and L in place,
 * and lt.vis is refreshed after each turn. The score printed at the end is the number of coins
 * taken.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Random;

public class CollapsingMaze {

    // rows and columns of a move U, D, L, R
    static final int[] DR = {-1, 1, 0, 0};
    static final int[] DC = {0, 0, -1, 1};

    /**
     * Values preset before init are kept; W and H are only drawn when still 0.
     */
    int W, H;
    /**
     * Cell states: -1 wall, -2 a cell that collapsed behind the player, 1 coin, 0 open.
     */
    int[][] maze;
    /**
     * Hits each blocked cell has taken so far; it opens when the count reaches T.
     */
    int[][] drilled;
    int T;
    int curR, curC;
    int L;
    int time;
    volatile boolean ready;

    /**
     * The seed must parse as a long. Presetting H or W skips a draw from r, so the same seed then
     * gives a different maze.
     */
    public void init(String seed, boolean print)
    // generates the test from the seed
    {
        Random r = new Random(Long.parseLong(seed));

        // Sizes left at 0 are drawn from 10..100.
        if (H == 0) {
            H = r.nextInt(91) + 10;
        }

        if (W == 0) {
            W = r.nextInt(91) + 10;
        }

        // T falls in 1..10, wallProb in [0.1, 0.5) and coinProb in [0.05, 0.25).
        T = r.nextInt(10) + 1;
        double wallProb = 0.1 + r.nextDouble() * 0.4;
        double coinProb = 0.05 + r.nextDouble() * 0.2;

        maze = new int[H][W];
        drilled = new int[H][W];

        for (int i = 0; i < H; ++i) {
            for (int j = 0; j < W; ++j) {
                // A coin is only tried on non-wall cells, so with wallProb 0.3 and coinProb 0.2
                // about 0.7 * 0.2 = 0.14 of cells get a coin.
                if (r.nextDouble() < wallProb) {
                    maze[i][j] = -1;
                } else if (r.nextDouble() < coinProb) {
                    maze[i][j] = 1;
                }
            }
        }

        curR = r.nextInt(H);
        curC = r.nextInt(W);
        // The start cell is cleared, so the player never starts on a wall or a coin.
        maze[curR][curC] = 0;

        ready = true;

        if (print) {
            System.out.println("H = " + H + ", W = " + W + ", T = " + T);
        }
    }

    public void runTest(LongTest lt)
    // plays the player's moves, one turn a line
    {
        init(lt.seed, true);

        if (lt.vis != null) {
            lt.vis.doupdate();
        }

        if (lt.proc != null) {
            try {
                // The whole input at once; nothing more is sent, so the player's input is closed.
                PrintWriter out = new PrintWriter(lt.proc.getOutputStream());
                out.println(H + " " + W + " " + T);
                out.println(curR + " " + curC);
                for (int i = 0; i < H; ++i) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < W; ++j) {
                        sb.append(j == 0 ? "" : " ").append(maze[i][j]);
                    }
                    out.println(sb);
                }
                out.close();

                BufferedReader in = new BufferedReader(new InputStreamReader(lt.proc.getInputStream()));
                String move;
                // At most H * W turns are played, so a 10 x 10 maze allows 100.
                while (time < H * W && (move = in.readLine()) != null) {
                    // The length check sends "" and longer strings to -1, since "UDLR".indexOf("")
                    // would give 0, which is U.
                    int d = move.length() == 1 ? "UDLR".indexOf(move) : -1;
                    int r = d < 0 ? -1 : curR + DR[d];
                    int c = d < 0 ? -1 : curC + DC[d];

                    // An unknown move gives r = -1, so this check ends the game for it as well as
                    // for steps off the grid, without counting a turn.
                    if (r < 0 || r >= H || c < 0 || c >= W) {
                        System.out.println("Invalid move: " + move);
                        break;
                    }

                    // A drilling turn counts as a turn even though the player stays in place.
                    time++;

                    if (maze[r][c] < 0) {
                        // A wall or a collapsed cell opens once it is drilled T times.
                        drilled[r][c]++;
                        // With T = 3 the third hit opens the cell, and the player needs one more
                        // move to enter it.
                        if (drilled[r][c] == T) {
                            maze[r][c] = 0;
                        }
                    } else {
                        // The cell left behind collapses; a coin in the new cell is taken.
                        maze[curR][curC] = -2;
                        // The collapsed cell starts from zero hits, so reopening it takes T more
                        // hits.
                        drilled[curR][curC] = 0;
                        curR = r;
                        curC = c;
                        if (maze[r][c] == 1) {
                            L++;
                            maze[r][c] = 0;
                        }
                    }

                    if (lt.vis != null) {
                        lt.vis.doupdate();
                    }
                }
            } catch (Exception e) {
                // After an I/O failure the score so far is still printed.
                e.printStackTrace();
            }
        }

        System.out.println("Score = " + L);
    }
}
