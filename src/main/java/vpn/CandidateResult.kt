package vpn

/** One scanned endpoint candidate and its server; results are listed by the server's address. */
class CandidateResult(@JvmField val candidate: Candidate) {
    /**
     * Wraps a single server; results reach its address through candidate.server.
     */
    class Candidate(@JvmField val server: Server)

    class Server(@JvmField val address: String)
}
