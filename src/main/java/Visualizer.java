/*
 * Runs a collapsing-maze test and either shows it step by step in a Swing window or writes the
 * starting maze to a PNG file. main parses the flags, clamps H and W, builds the CollapsingMaze,
 * then either renders the image and exits, or creates the frame, adds close and space-key
 * handlers, and calls cm.runTest with a LongTest. Each doupdate call counts visits, resizes the
 * frame, repaints, then sleeps or blocks on moveLock until a space key notifies it. MazeVis.paint
 * reads the maze, drilled counts and current cell from cm and keeps a scrolling window of cells
 * around that cell.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Visualizer extends JFrame {

    /**
     * Monitor shared by doupdate and the key listener: with delay -1, doupdate waits here and a
     * typed space releases one step.
     */
    Object moveLock = new Object();

    CollapsingMaze cm;
    static MazeVis mv;
    int delay;
    /**
     * Per-cell arrival counts sized to the maze on the first doupdate; paint colours any counted
     * cell green.
     */
    int[][] visited;
    /**
     * Position seen at the previous doupdate, so a cell is counted only when the position changes;
     * both start at 0, so a start at (0,0) is not counted.
     */
    int curR, curC;
    int zoom = 10;
    /**
     * Set by main and used by doupdate for sizing, so sizing always targets the frame main
     * created.
     */
    static Visualizer vis;

    public Visualizer(CollapsingMaze cm, int delay) {
        this.cm = cm;
        this.delay = delay;
    }

    public void doupdate()
    // updates view
    {
        if (visited == null) {
            visited = new int[cm.maze.length][cm.maze[0].length];
        }
        // A call made while the position is unchanged adds nothing.
        if (curR != cm.curR || curC != cm.curC) {
            visited[cm.curR][cm.curC]++;
        }

        int w = vis.getWidth();
        int h = vis.getHeight();
        boolean setSize = false;

        // Width under 200 or height under 100 is treated as an unsized frame and replaced by 1000
        // by 700; both are then capped to the maze, e.g. W=30 with zoom 10 caps the width at 320.
        if (w < 200) {
            setSize = true;
            w = 1000;
        }

        if (h < 100) {
            setSize = true;
            h = 700;
        }

        if (w > visited[0].length * zoom + 20) {
            setSize = true;
            w = visited[0].length * zoom + 20;
        }

        if (h > visited.length * zoom + 100) {
            setSize = true;
            h = visited.length * zoom + 100;
        }

        // Resizes only when a bound changed, so a frame already within limits is left alone.
        if (setSize) {
            vis.setSize(w, h);
        }

        curR = cm.curR;
        curC = cm.curC;

        validate();
        repaint();

        // Delay above 0 sleeps that many milliseconds, -1 blocks until a space is typed, and 0 or
        // other negatives return at once.
        try {
            // sleep a bit (if there's a delay)
            if (delay > 0) {
                Thread.sleep(delay);
            } else if (delay == -1) {
                // wait for "SPACE" key pressed
                synchronized (moveLock) {
                    moveLock.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class MazeVis extends JPanel
    // main view
    {
        /**
         * Visible cell range in maze coordinates, right and bottom exclusive; kept between paints
         * so the view only jumps when needed, and all zero at first so right <= left forces the
         * first recentre.
         */
        int left, right, top, bottom;
        @Override
        public void paint(Graphics g)
        // draws everything
        {
            if (cm.maze == null) {
                return;
            }

            // Spins on the painting thread until cm reports ready, so nothing is drawn from a
            // half-built maze.
            while (!cm.ready) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }

            // Margin in cells equal to 100 pixels: zoom 10 gives 10 cells, zoom above 100 gives 0.
            int border = 100 / zoom;
            Graphics2D g2d = (Graphics2D) g;

            g2d.setFont(new Font(g2d.getFont().getName(), Font.PLAIN, 20));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int textascent = g2d.getFontMetrics().getAscent();

            int width = getWidth();
            // Space left for cells below the text strip, which is textascent + 10 pixels tall.
            int height = getHeight() - textascent - 10;

            // fit maze to window

            if (
                    (cm.curC - left < border && cm.curC > border)
                            || (right - 1 - cm.curC < border && cm.curC < cm.W - border)
                            || (cm.curR - top < border && cm.curR > border)
                            || (bottom - 1 - cm.curR < border && cm.curR < cm.H - border)
                            || right <= left
                    ) {

                // Reached when the current cell comes within border cells of a view edge that is
                // not near the maze edge, or while the view is empty: on the first paint, or after a
                // paint made before the frame was sized, which would leave a small maze blank. The view
                // is then recentred on the current cell.
                int w = width / zoom;
                int h = height / zoom;

                // Example: a 320-pixel width at zoom 10 gives w = 32; with curC = 5, left = -11
                // and is clamped to 0. The far-edge clamp runs first so a maze narrower than the
                // view still ends with left = 0.
                left = cm.curC - w/2;
                top = cm.curR - h/2;

                if (left + w > cm.W) {
                    left = cm.W - w;
                }

                if (top + h > cm.H) {
                    top = cm.H - h;
                }

                if (left < 0) {
                    left = 0;
                }

                if (top < 0) {
                    top = 0;
                }

                right = left + w;
                bottom = top + h;

                if (right > cm.W) {
                    right = cm.W;
                }

                if (bottom > cm.H) {
                    bottom = cm.H;
                }
            }

            int square = zoom;

            // color for unknown cell
            Color unknown = new Color(255, 186, 0);

            // draw maze
            for (int i = top; i < bottom; ++i) {
                for (int j = left; j < right; ++j) {
                    if (cm.maze[i][j] == -1) {
                        // Collapse shade: drilled scaled by 256 / T and capped at 255, e.g. T =
                        // 100 and drilled 50 give 128; -1 cells are grey and -2 cells red-tinted,
                        // and both take precedence over the current cell.
                        int c = cm.drilled[i][j] * 256 / cm.T;
                        if (c >= 256) {
                            c = 255;
                        }
                        g.setColor(new Color(c, c, c));
                    } else if (cm.maze[i][j] == -2) {
                        int c = cm.drilled[i][j] * 256 / cm.T;
                        if (c >= 256) {
                            c = 255;
                        }
                        g.setColor(new Color(255, c, c));
                    } else if (i == cm.curR && j == cm.curC) {
                        g.setColor(Color.blue);
                    } else if (visited != null && visited[i][j] == 1) {
                        g.setColor(Color.green);
                    } else if (visited != null && visited[i][j] > 1) {
                        g.setColor(Color.green);
                    } else if (cm.maze[i][j] == 1) {
                        g.setColor(unknown);
                    } else {
                        g.setColor(Color.white);
                    }

                    // Rows are shifted down by 10 + textascent so the status text sits above the
                    // cells.
                    g.fillRect((j - left) * square, 10 + textascent + (i - top) * square, square, square);
                }
            }

            // draw text info
            g.setColor(Color.gray);
            g.fillRect(0, 0, 300, textascent + 10);
            g.setColor(Color.black);
            // Status line with cm.L and cm.time, drawn over a fixed 300-pixel gray box.
            g.drawString("Coins so far = " + cm.L + ", time = " + cm.time, 0, textascent + 5);

        }
    }

    public static void main(String[] args) {

        String exec = null;
        boolean novis = false;
        String seed = "1";
        int delay = 100;
        int zoom = 10;
        String output = null;
        int H = 0, W = 0;

        // Each valued flag consumes the next argument, so a flag given last throws; unknown
        // arguments are ignored.
        for (int i = 0; i < args.length; ++i) {
            if (args[i].equals("-exec")) {
                exec = args[++i];
            } else if (args[i].equals("-seed")) {
                seed = args[++i];
            } else if (args[i].equals("-delay")) {
                delay = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-novis")) {
                novis = true;
            } else if (args[i].equals("-output")) {
                output = args[++i];
            } else if (args[i].equals("-zoom")) {
                zoom = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-H")) {
                H = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-W")) {
                W = Integer.parseInt(args[++i]);
            }
        }

        // Nonzero H and W are clamped to 10..1000; 0 is passed through to the maze unchanged.
        if (H < 10 && H != 0) {
            H = 10;
        }

        if (H > 1000) {
            H = 1000;
        }

        if (W < 10 && W != 0) {
            W = 10;
        }

        if (W > 1000) {
            W = 1000;
        }

        CollapsingMaze cm = new CollapsingMaze();

        cm.W = W;
        cm.H = H;

        // With -output the maze is only initialised, each cell drawn as a zoom by zoom block,
        // written as PNG, and the program exits without running a test.
        if (output != null) {

            cm.init(seed, false);

            BufferedImage image = new BufferedImage(cm.W * zoom, cm.H * zoom, BufferedImage.TYPE_INT_RGB);

            for (int i = 0; i < cm.H; ++i) {
                for (int j = 0; j < cm.W; ++j) {
                    for (int x = 0; x < zoom; ++x) {
                        for (int y = 0; y < zoom; ++y) {
                            int c;
                            if (i == cm.curR && j == cm.curC) {
                                // 255 as a packed RGB int is pure blue, marking the current cell;
                                // cells valued other than 0 or 1 are black.
                                c = 255;
                            } else if (cm.maze[i][j] == 0) {
                                c = 0xFFFFFF;
                            } else if (cm.maze[i][j] == 1) {
                                c = 0xFFBA00;
                            } else {
                                c = 0;
                            }
                            image.setRGB(j * zoom + x, i * zoom + y, c);
                        }
                    }
                }
            }

            try {
                ImageIO.write(image, "png", new File(output));
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.exit(0);

        }

        if (!novis) {
            vis = new Visualizer(cm, delay);
        }

        // vis is still null under -novis and is passed as is.
        LongTest lt = new LongTest(exec, seed, vis);

        if (!novis) {
            // Closing the window ends the child process, if one was started, before exiting.
            vis.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (lt.proc != null) {
                        lt.proc.destroy();
                    }
                    System.exit(0);
                }
            });

            vis.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // Only in step mode, so spaces typed with a timed delay do nothing.
                    if (vis.delay == -1 && e.getKeyChar() == ' ') {
                        synchronized(vis.moveLock) {
                            vis.moveLock.notify();
                        }
                    }
                }
            });

            // MazeVis is an inner class, so it is created on vis and reads that instance's cm,
            // zoom and visited.
            mv = vis.new MazeVis();

            // Set before setVisible so the first paint already uses the requested zoom.
            vis.zoom = zoom;

            vis.getContentPane().add(mv);
            vis.setVisible(true);
        }

        // After the run, one last doupdate shows the final state; in step mode it waits for one
        // more space.
        cm.runTest(lt);

        if (!novis) {
            vis.doupdate();
        } else {
            if (lt.proc != null) {
                lt.proc.destroy();
            }
            System.exit(0);
        }

    }
}
