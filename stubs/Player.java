// A stand-in for a player's program, which are other people's programs: run it with
// -exec "java stubs/Player.java". It keeps its own copy of the maze under the rules of the game
// and each turn heads for the nearest coin, rows first, then columns, drilling what is in its way.
import java.util.Scanner;

public class Player {

    public static void main(String[] args) {
        Scanner in = new Scanner(System.in);
        int H = in.nextInt(), W = in.nextInt(), T = in.nextInt();
        int curR = in.nextInt(), curC = in.nextInt();
        int[][] maze = new int[H][W];
        int[][] drilled = new int[H][W];
        for (int i = 0; i < H; ++i) {
            for (int j = 0; j < W; ++j) {
                maze[i][j] = in.nextInt();
            }
        }

        for (int time = 0; time < H * W; ++time) {
            // nearest coin by row plus column steps
            int coinR = -1, coinC = -1;
            for (int i = 0; i < H; ++i) {
                for (int j = 0; j < W; ++j) {
                    if (maze[i][j] == 1 && (coinR < 0
                            || Math.abs(i - curR) + Math.abs(j - curC) < Math.abs(coinR - curR) + Math.abs(coinC - curC))) {
                        coinR = i;
                        coinC = j;
                    }
                }
            }
            if (coinR < 0) {
                break;
            }

            int r = curR, c = curC;
            if (coinR != curR) {
                r += coinR < curR ? -1 : 1;
                System.out.println(coinR < curR ? "U" : "D");
            } else {
                c += coinC < curC ? -1 : 1;
                System.out.println(coinC < curC ? "L" : "R");
            }

            if (maze[r][c] < 0) {
                drilled[r][c]++;
                if (drilled[r][c] == T) {
                    maze[r][c] = 0;
                }
            } else {
                maze[curR][curC] = -2;
                drilled[curR][curC] = 0;
                curR = r;
                curC = c;
                maze[r][c] = 0;
            }
        }
    }
}
