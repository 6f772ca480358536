/*
 * Answers one of three camera-info queries for its CameraInfoHolder, chosen by kind. Kind 0 lists
 * the physical cameras, kind 1 derives a value from the properties' b through I.q_2.c, and any
 * other kind delegates to H.b.
 */
package app.background

class CameraInfoProvider(
    @JvmField val owner: CameraInfoHolder,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val cameraProperties = owner.cameraProperties
            val physicalIds = ((cameraProperties.b as J.J_2).A0 as Lazy<*>).value as Set<*>
            // The LinkedHashSet keeps the order in which ids come out of the set and drops any
            // entry equal to one already added.
            val physicalCameras = LinkedHashSet<PhysicalCameraInfo>()
            val iterator = physicalIds.iterator()
            while (iterator.hasNext()) {
                val id = (iterator.next() as I.o).a
                val cameraId = E.a_2(id, 0)
                val metadataSource = cameraProperties.b as J.J_2
                val knownIds = (metadataSource.A0 as Lazy<*>).value as Set<*>
                // Each id is checked against a fresh read of A0. An id that is missing throws
                // IllegalStateException through error().
                if (!knownIds.contains(I.o(id))) {
                    error(I.o.b(id) + " is not a valid physical camera on " + metadataSource)
                }
                val cameraMetadata = metadataSource.X.d(id)
                val cameraInfo = F.l_2(cameraId, cameraMetadata)
                physicalCameras.add(PhysicalCameraInfo(cameraInfo))
            }
            physicalCameras
        }
        1 -> {
            val cameraMetadata = owner.cameraProperties.b
            val d = I.q_2.c(cameraMetadata)
            d
        }
        else -> {
            val cameraProperties = owner.cameraProperties
            H.b(cameraProperties)
        }
    }
}
