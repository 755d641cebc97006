/*
 * Turns lesson files saved for offline use into rows for a downloads list: one header row per
 * course, followed by that course's lessons. loadDownloads lists data and metadata files through
 * FileOfflineHandler and pushes both lists into two relays. rows takes both lists as a pair,
 * parses each metadata file with Gson, links it to its data file, keeps lessons for the current
 * organization and user, and groups them. The constructor loads once, and reload repeats it.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileReader
import org.koin.core.component.KoinComponent
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.ViewMode

/**
 * Loads the already-downloaded lessons from local storage and exposes them as
 * [AdapterRow]s grouped by course.
 */
class DownloadsViewModel(
    private val application: TeachlrApp,
    organizationRepository: OrganizationRepository,
    private val gson: Gson,
    private val authRepository: AuthRepository,
    private val courseRepository: CourseRepository
) : AppViewModel(application, organizationRepository), KoinComponent {

    /**
     * BehaviorRelay keeps the latest file list, so a subscriber to rows that arrives after init or
     * reload still receives it.
     */
    private val dataFilesRelay = BehaviorRelay.create<List<File>>()
    /**
     * Metadata files drive the rows, so a data file with no metadata file never produces a row.
     */
    private val metadataRelay = BehaviorRelay.create<List<File>>()

    /** Emits the latest list of [AdapterRow]s, recomputed whenever downloads change. */
    val rows: Observable<List<AdapterRow<*>>> = Observables
        .combineLatest(dataFilesRelay, metadataRelay)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.io())
        .map { (dataFiles, metadataFiles) ->
            val adapterRows = mutableListOf<AdapterRow<*>>()

            // Organization and user are read once per emission, so every file in one pass is
            // checked against the same snapshot.
            val currentOrg = repository().getCurrentOrganization()
            val currentUser = authRepository.getUser()

            // A lesson passes each filter when its id is 0 or equals the current one; with no
            // current organization or user, only lessons whose id is 0 pass that filter. Sorting
            // by title before groupBy puts the headers in course title order, because groupBy
            // keeps first-seen order.
            metadataFiles
                .map { metadataFile ->
                    val dataFile = dataFiles.find { it.name == metadataFile.nameWithoutExtension }
                    // Files pair by name: metadata file 42.json matches a data file named 42, and
                    // with no match the lesson gets a null file.
                    readMetadata(metadataFile, dataFile)
                }
                .filter { metadata ->
                    (metadata.organizationId == 0L) || (currentOrg != null && metadata.organizationId == currentOrg.id.toLong())
                }
                .filter { metadata ->
                    (metadata.userId == 0L) || (currentUser != null && metadata.userId == currentUser.id)
                }
                .sortedBy { it.courseTitle }
                .groupBy { it.courseId }
                .forEach { (courseId, lessons) ->
                    adapterRows.add(
                        AdapterRow<DownloadedLessonMetadata>(
                            id = courseId,
                            type = RowType.HEADER,
                            data = null,
                            header = lessons.firstOrNull()?.courseTitle ?: ""
                        )
                    )
                    // Lessons within a course are ordered by lessonCorrelativeNumber, and each
                    // lesson row uses the course id as its id, just like the header.
                    adapterRows.addAll(lessons
                        .sortedBy { it.lessonCorrelativeNumber }
                        .map { metadata ->
                            AdapterRow<DownloadedLessonMetadata>(
                                id = metadata.courseId,
                                type = RowType.DATA,
                                data = metadata,
                                header = null
                            )
                        }
                    )
                }

            // All file reading and parsing run inside this map, before results move to the main
            // thread.
            adapterRows.toList()
        }
        .observeOn(AndroidSchedulers.mainThread())

    init {
        loadDownloads()
    }

    /** Reads the downloaded data and metadata files and pushes them into the relays. */
    private fun loadDownloads() {
        val dataFiles = FileOfflineHandler.listDataFiles(application)
        val metadataFiles = FileOfflineHandler.listMetadataFiles(application)

        // Accepting a new list replaces the previous one rather than appending to it, so rows
        // reflect only the lists just read.
        // Metadata first, so that no emission reads the metadata of a download just deleted
        metadataRelay.accept(metadataFiles)
        dataFilesRelay.accept(dataFiles)
    }

    private fun readMetadata(metadataFile: File, dataFile: File?): DownloadedLessonMetadata {
        // use closes the reader even when reading fails, and the whole file is read as one JSON
        // string.
        val jsonString = FileReader(metadataFile).use { it.readText() }
        // file comes from the matched data file rather than from the JSON, and is null when no
        // data file matched.
        return gson
            .fromJson(jsonString, DownloadedLessonMetadata::class.java)
            .also { metadata -> metadata.file = dataFile }
    }

    /** Sends locally tracked SCO progress through the course repository. */
    fun commitScoTracking(
        orgId: Long,
        scormId: Long,
        scoId: Long?,
        data: CommitOfflineScoTracking
    ) =
        courseRepository.commitOfflineScoTracking(orgId, scormId, scoId, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** Calls the repository for the lesson in the given view mode and emits [lessonId] on success. */
    fun fetchLessonId(
        courseId: Long,
        lessonId: Long,
        mode: ViewMode = ViewMode.FULL
    ): Single<Long> =
        courseRepository.updateCourseCompletion(courseId, lessonId, mode.value)
            .map { lessonId }

    /** Re-reads the offline storage. */
    fun reload() {
        loadDownloads()
    }
}
