// Stand-in for the Branch SDK's BranchError.
package fc;

public class k_2 {
    private final String message;

    public k_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
