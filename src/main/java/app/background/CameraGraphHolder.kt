/*
 * Pairs a camera state adapter with a camera graph that must be assigned before it is first read.
 */
package app.background

class CameraGraphHolder constructor(val cameraStateAdapter: CameraStateAdapter) {
    lateinit var cameraGraph: M.b
}
