/*
 * Represents a question with its answers and author, filled by Gson, and is Serializable, so every
 * Answer and the RemoteUser must also be serializable for Java serialization to succeed. Setters
 * change votes, position, the hidden flag and status, but equals, hashCode and toString ignore
 * those four, so changing them never alters equality or hash. addAnswer keeps newer answers at the
 * front of the list.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

class Question : Identifiable, Serializable {

    @SerializedName("id")
    override var id: Long = 0
        private set

    @SerializedName("question")
    private var question: String? = null

    @SerializedName("user_id")
    private var userId: Long = 0

    @SerializedName("question_table_id")
    private var questionTableId: Int = 0

    @SerializedName("question_table_type")
    private lateinit var questionTableType: String

    @SerializedName("created_at")
    private lateinit var createdAt: Date

    @SerializedName("updated_at")
    private lateinit var updatedAt: Date

    /**
     * Null until the JSON supplies answers or addAnswer creates the list.
     */
    @SerializedName("answers")
    private var answers: ArrayList<Answer>? = null

    @SerializedName("user")
    private lateinit var user: RemoteUser

    private var votes: Long = 0

    private var position: Long = 0

    private var hidden: Boolean = false

    /**
     * getStatus throws UninitializedPropertyAccessException until deserialization or setStatus
     * provides a value.
     */
    private lateinit var status: String

    /**
     * Inserts at index 0, so after adding A and then B the list reads B, A; a null list is
     * replaced by a one-element list.
     */
    fun addAnswer(newAnswer: Answer) {
        if (answers != null)
            answers?.add(0, newAnswer)
        else
            answers = arrayListOf(newAnswer)
    }

    fun getAnswers(): List<Answer>? = this.answers

    fun getVotes(): Long = this.votes

    fun getHidden(): Boolean = this.hidden

    fun getCreatedAt(): Date = this.createdAt

    fun getStatus(): String = this.status

    fun getPosition(): Long = this.position

    fun getQuestion(): String? = this.question

    fun getUser(): RemoteUser = this.user

    fun setVotes(votes: Long) {
        this.votes = votes
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Question)
            return false
        if (this.id != other.id) return false
        if (question != other.question) return false
        if (userId != other.userId) return false
        if (questionTableId != other.questionTableId) return false
        if (questionTableType != other.questionTableType) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (user != other.user) return false
        if (answers != other.answers) return false

        return true
    }

    /**
     * The nullable question and answers go through Kotlin's null-safe hashCode extension and
     * contribute 0 when null; questionTableId is added directly because an Int's hash is the Int
     * itself.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + questionTableId
        result = 31 * result + questionTableType.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + answers.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    override fun toString(): String {
        return "Question(id=$id, question=$question, userId=$userId, " +
                "questionTableId=$questionTableId, questionTableType=$questionTableType, " +
                "createdAt=$createdAt, updatedAt=$updatedAt, _answers=$answers, user=$user)"
    }
}
